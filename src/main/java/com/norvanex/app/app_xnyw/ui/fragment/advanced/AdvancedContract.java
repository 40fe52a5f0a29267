/*
 * Empty MVP contract for the advanced screen; its Presenter only ties BasePresenter's type
 * parameters to this contract's Model and View.
 */
package com.norvanex.app.app_xnyw.ui.fragment.advanced;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;

public interface AdvancedContract {

    interface Model extends BaseModel {
    }

    interface View extends BaseView {
    }

    abstract class Presenter extends BasePresenter<Model, View> {
    }

}
