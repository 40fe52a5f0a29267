/*
 * Declares empty Model, View and Presenter contracts for the reading screen; they add nothing to
 * the base MVP types.
 */
package com.norvanex.app.app_xnyw.ui.fragment.read;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;

public interface ReadContract {

    interface Model extends BaseModel {

    }

    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenter<Model, View> {

    }
}
