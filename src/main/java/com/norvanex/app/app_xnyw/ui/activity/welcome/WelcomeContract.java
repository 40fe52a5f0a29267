/*
 * Groups view, model and presenter types for the welcome screen; none adds members beyond its base
 * MVP type.
 */
package com.norvanex.app.app_xnyw.ui.activity.welcome;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;

public interface WelcomeContract {
    interface View extends BaseView {
    }

    interface Model extends BaseModel {

    }

    abstract static class Presenter extends BasePresenter<WelcomeContract.Model, WelcomeContract.View> {

    }
}
