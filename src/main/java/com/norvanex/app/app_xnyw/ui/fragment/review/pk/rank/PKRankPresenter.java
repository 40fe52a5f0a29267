package com.norvanex.app.app_xnyw.ui.fragment.review.pk.rank;

/**
 * 派发
 */
public class PKRankPresenter extends PKRankContract.Presenter {
}
