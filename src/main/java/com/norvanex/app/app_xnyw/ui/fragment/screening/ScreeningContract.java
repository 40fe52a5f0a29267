/*
 * Empty MVP contract for the casting screen, tying its model, view and presenter types together
 * through the shared base interfaces.
 */
package com.norvanex.app.app_xnyw.ui.fragment.screening;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;

public interface ScreeningContract {

    interface Model extends BaseModel {
    }

    interface View extends BaseView {
    }

    abstract class Presenter extends BasePresenter<Model, View> {
    }
}
