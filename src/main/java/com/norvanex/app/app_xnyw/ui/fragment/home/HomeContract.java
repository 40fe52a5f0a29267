package com.norvanex.app.app_xnyw.ui.fragment.home;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;

/**
 * Contract for the home tab; like the read and advanced tabs it adds nothing to the base types,
 * since the page itself is a web view.
 */
public interface HomeContract {

    interface Model extends BaseModel {
    }

    interface View extends BaseView {
    }

    /**
     * It is abstract with no members; HomePresenter is the concrete type.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
    }
}
