/*
 * Declares the renew screen's MVP contract: an empty model, an empty view, and an abstract
 * presenter typed on both through BasePresenter.
 */
package com.norvanex.app.app_xnyw.ui.activity.renew;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;

public interface RenewContract {
    interface Model extends BaseModel {

    }

    interface View extends BaseView {

    }

    abstract static class Presenter extends BasePresenter<Model, View> {

    }
}
