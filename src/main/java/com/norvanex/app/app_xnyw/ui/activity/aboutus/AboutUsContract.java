/*
 * Defines the about-us MVP contract. Model supplies the version request as a Flowable, View
 * receives either the VersionBean or a failure title and message, and Presenter ties the two types
 * together through BasePresenter.
 */
package com.norvanex.app.app_xnyw.ui.activity.aboutus;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.VersionBean;

import io.reactivex.Flowable;

public interface AboutUsContract {
    interface Model extends BaseModel {
        /**
         * The VersionBean arrives wrapped in a BaseBean, and the presenter unwraps it through its
         * data field.
         */
        Flowable<BaseBean<VersionBean>> checkVersion();
    }

    interface View extends BaseView {
        void showVersion(VersionBean bean);
        void showMessage(String title,String message);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
    }
}
