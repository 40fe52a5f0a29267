/*
 * Runs the version check for the about-us screen. It subscribes to the model's Flowable and passes
 * the unwrapped VersionBean or a failure title and message to the view.
 */
package com.norvanex.app.app_xnyw.ui.activity.aboutus;

import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.VersionBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

public class AboutUsPresenter extends AboutUsContract.Presenter {
    public void checkVersion() {
        // The subscriber is given the presenter's context and rxManager, and the presenter keeps
        // no reference to the subscription.
        this.model.checkVersion().subscribe(new RxSubscriber<BaseBean<VersionBean>>(this.context, this.rxManager, false) {
            @Override
            protected void onSuccess(BaseBean<VersionBean> bean) {
                // Each callback checks view for null before use, so a response that arrives when
                // no view is attached is dropped.
                if (view != null){
                    view.showVersion(bean.data);
                }
            }

            @Override
            protected void onFailure(String title, String msg) {
                if (view != null) {
                    view.showMessage(title, msg);
                }
            }
        });
    }
}
