/*
 * Declares the splash screen's MVP contract. The model returns a Flowable with the splash config
 * wrapped in BaseBean. The view receives the unwrapped SplashBean through showSplash. The
 * presenter is typed on both through BasePresenter.
 */
package com.norvanex.app.app_xnyw.ui.activity.splash;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.SplashBean;

import io.reactivex.Flowable;

/**
 * 启动页
 */
public interface SplashContract {
    interface View extends BaseView {
        void showSplash(SplashBean bean);
    }

    interface Model extends BaseModel {
        Flowable<BaseBean<SplashBean>> getSplashConfig();
    }

    public abstract static class Presenter extends BasePresenter<Model, View> {

    }
}
