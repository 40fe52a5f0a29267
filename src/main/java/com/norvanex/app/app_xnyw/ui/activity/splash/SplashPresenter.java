/*
 * Loads the splash config through the model and passes its data both to the view and to the App
 * instance. Nothing is done on failure, so the view then gets no splash data.
 */
package com.norvanex.app.app_xnyw.ui.activity.splash;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.SplashBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

/**
 * Splash presenter: loads the splash config.
 */
public class SplashPresenter extends SplashContract.Presenter {

    public void loadSplash() {
        model.getSplashConfig().subscribe(new RxSubscriber<BaseBean<SplashBean>>(null, rxManager, false) {

            @Override
            protected void onFailure(String code, String msg) {
            }

            @Override
            protected void onSuccess(BaseBean<SplashBean> bean) {
                // The result is used only if a view is still attached. Otherwise it is neither
                // shown nor stored on App.
                if (view != null) {
                    view.showSplash(bean.data);
                    // Saving the bean on App keeps the splash data available after this presenter
                    // is gone.
                    App.getInstance().setSplashBean(bean.data);
                }
            }
        });
    }
}
