/*
 * Declares the feedback screen contract. Its only added member is the view's onSubmitSuccess
 * callback; the model and presenter add nothing to their base types.
 */
package com.norvanex.app.app_xnyw.ui.activity.feedback;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;

public interface FeedbackContract {

    interface Model extends BaseModel {
    }

    interface View extends BaseView {
        void onSubmitSuccess();

    }

    abstract static class Presenter extends BasePresenter<FeedbackContract.Model, FeedbackContract.View> {
    }
}
