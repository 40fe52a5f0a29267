/*
 * Runs the main screen's background checks. The version check passes its data to the view for the
 * update dialog. The config load is sent only when the user is logged in.
 */
package com.norvanex.app.app_xnyw.ui.activity.main;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.VersionBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

public class MainPresenter extends MainContract.Presenter {

    public void checkVersion() {
        // Failures are ignored, so a failed check leaves the screen unchanged, and a response
        // without data shows nothing either.
        model.getVersion().subscribe(new RxSubscriber<BaseBean<VersionBean>>(context, rxManager, false) {
            @Override
            protected void onSuccess(BaseBean<VersionBean> baseBean) {
                if (view != null && baseBean != null && baseBean.data != null) {
                    view.showUpdate(baseBean.data);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {

            }
        });
    }

    public void loadConfig() {
        if (App.getInstance().isLoggedIn()) {
        // The response is not used; only the request itself is sent.
        model.getConfig().subscribe(new RxSubscriber<BaseBean>(context, rxManager, false) {
            @Override
            protected void onSuccess(BaseBean baseBean) {
            }

            @Override
            protected void onFailure(String code, String msg) {

            }
        });
        }
    }

}
