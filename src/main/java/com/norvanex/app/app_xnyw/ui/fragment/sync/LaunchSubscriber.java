/*
 * Handles the launch-data response: on success it saves the data as JSON under the LaunchData key
 * and passes it to the presenter's view, and on failure it shows the message as a toast.
 */
package com.norvanex.app.app_xnyw.ui.fragment.sync;

import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.LaunchBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;
import com.lib.core.utils.JsonUtils;
import com.lib.core.utils.SPUtils;

class LaunchSubscriber extends RxSubscriber<BaseBean<LaunchBean>> {

    /**
     * Must be assigned before any result arrives, since both callbacks read presenter.view.
     */
    SyncCoursePresenter presenter;

    protected LaunchSubscriber() {
        // Passes no context and no RxManager to the base subscriber.
        super(null, null, false);
    }

    @Override
    protected void onSuccess(BaseBean<LaunchBean> bean) {
        if (presenter.view != null) {
            SPUtils.putString("LaunchData", JsonUtils.toJson(bean.data));
            presenter.view.onLaunchLoaded(bean.data);
        }
    }

    @Override
    protected void onFailure(String code, String message) {
        if (presenter.view != null) {
            presenter.view.showToast(message);
        }
    }
}
