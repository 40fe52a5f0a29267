/*
 * Passes the result of a finish request to the presenter's view: onFinishSuccess on success, a
 * toast with the message on failure, nothing when view is null.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk;

import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

class PKFinishSubscriber extends RxSubscriber<BaseBean> {

    /**
     * Must be set before a result arrives, since both callbacks read presenter.view.
     */
    PKPresenter presenter;

    @Override
    protected void onSuccess(BaseBean result) {
        if (presenter.view != null) {
            presenter.view.onFinishSuccess();
        }
    }

    @Override
    protected void onFailure(String code, String msg) {
        if (presenter.view != null) {
            presenter.view.showToast(msg);
        }
    }

    protected PKFinishSubscriber() {
        super(null, null, false);
    }

}
