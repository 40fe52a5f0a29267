/*
 * Fetches the splash config from App.api. The request is composed with the
 * RxSchedulers.applySchedulers transformer before it goes back to the presenter.
 */
package com.norvanex.app.app_xnyw.ui.activity.splash;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.SplashBean;
import com.norvanex.app.app_xnyw.http.RxSchedulers;

import io.reactivex.Flowable;

/**
 * Splash model: the splash config from the server.
 */
public class SplashModel implements SplashContract.Model {
    @Override
    public Flowable<BaseBean<SplashBean>> getSplashConfig() {
        return App.api.getSplashConfig().compose(RxSchedulers.<BaseBean<SplashBean>>applySchedulers());
    }
}
