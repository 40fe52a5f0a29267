package com.norvanex.app.app_xnyw.ui.fragment.review.pk.rank;

/**
 * 数据
 */
public class PKRankModel implements PKRankContract.Model {
}
