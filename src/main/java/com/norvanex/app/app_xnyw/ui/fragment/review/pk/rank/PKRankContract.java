/*
 * Declares the empty view, model and presenter types that link the result screen's fragment, model
 * and presenter.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk.rank;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;

public interface PKRankContract {

    interface View extends BaseView {

    }

    interface Model extends BaseModel {

    }

    abstract class Presenter extends BasePresenter<Model, View> {
    }
}
