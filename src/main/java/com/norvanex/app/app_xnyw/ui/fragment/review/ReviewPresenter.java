/*
 * Loads the configured review course and hands the result to the view. loadCourse reads the review
 * course id from App's CourseBean and shows a toast and stops if it is null. Otherwise it
 * subscribes to the model's request and forwards the data, or the failure message, to the view.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.ReviewCourse;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

public class ReviewPresenter extends ReviewContract.Presenter {

    public void loadCourse(final boolean scrollToLastStudy) {
        CourseBean courseBean = App.getInstance().getCourseBean();
        // Checking here keeps a null id from reaching the model request.
        if (courseBean.reviewCourseId == null) {
            view.showToast("复习课程ID未配置");
            return;
        }
        model.getReviewCourse(courseBean.reviewCourseId)
                .subscribe(new RxSubscriber<BaseBean<ReviewCourse>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<ReviewCourse> reviewCourseBaseBean) {
                        // Skips rendering if the view is null when the response arrives; the data
                        // itself is passed on without a null check.
                        if (view != null) {
                            view.showReviewCourse(reviewCourseBaseBean.data, scrollToLastStudy);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (null != view) {
                            view.showToast(message);
                        }
                    }
                });
    }
}
