package com.norvanex.app.app_xnyw.ui.activity.splash;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.SplashBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

/**
 * Subscriber for the splash request; failures are ignored so the splash screen carries on without
 * data.
 */
class SplashPresenter$1 extends RxSubscriber<BaseBean<SplashBean>> {

    SplashPresenter presenter;

    protected SplashPresenter$1() {
        // The false flag and null arguments mean this subscriber shows no loading state of its
        // own.
        super(null, null, false);
    }

    @Override
    protected void onFailure(String code, String msg) {
    }

    @Override
    protected void handleTokenExpired(BaseBean<SplashBean> data) {
        // Skips updating when the view is detached, so the app-wide splash data is also left
        // untouched then.
        if (presenter.view != null) {
            presenter.view.showSplash(data.data);
            // Also stored on the App instance so other screens can read the same splash data.
            App.getInstance().setSplashBean(data.data);
        }
    }
}
