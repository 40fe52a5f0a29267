/*
 * Declares the main screen's MVP contract. The view adds update display, the model supplies the
 * version and config streams, and the presenter binds the two through BasePresenter.
 */
package com.norvanex.app.app_xnyw.ui.activity.main;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.VersionBean;

import io.reactivex.Flowable;

public interface MainContract {

    interface View extends BaseView {
        void showUpdate(VersionBean versionBean);
    }

    interface Model extends BaseModel {
        Flowable<BaseBean<VersionBean>> getVersion();
        /**
         * Yields a raw BaseBean with no typed payload.
         */
        Flowable<BaseBean> getConfig();
    }

    abstract class Presenter extends BasePresenter<Model, View> {

    }
}
