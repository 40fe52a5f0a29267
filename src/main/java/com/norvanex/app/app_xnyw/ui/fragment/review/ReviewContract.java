/*
 * Declares the review screen contract: the model fetches a review course by id as a Flowable, and
 * the view renders it, optionally scrolling to the last studied lesson. The abstract presenter
 * adds nothing; ReviewPresenter supplies loadCourse.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.ReviewCourse;

import io.reactivex.Flowable;

public interface ReviewContract {

    interface Model extends BaseModel {
        Flowable<BaseBean<ReviewCourse>> getReviewCourse(Integer courseId);
    }

    interface View extends BaseView {
        void showReviewCourse(ReviewCourse course, boolean scrollToLastStudy);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

    }
}
