/*
 * Declares the empty view, model and presenter types that tie the answer review screen's fragment,
 * model and presenter together.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk.answer;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;

public interface PKAnswerContract {

    interface View extends BaseView {

    }

    interface Model extends BaseModel {

    }

    abstract class Presenter extends BasePresenter<Model, View> {
    }
}
