/*
 * Presenter for the answer review screen; it adds nothing beyond BasePresenter.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk.answer;

public class PKAnswerPresenter extends PKAnswerContract.Presenter {
}
