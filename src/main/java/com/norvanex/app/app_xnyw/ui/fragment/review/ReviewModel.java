/*
 * Fetches a review course by id from App.api and passes it through RxSchedulers.applySchedulers;
 * subscribing is left to the caller.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.ReviewCourse;
import com.norvanex.app.app_xnyw.http.RxSchedulers;

import io.reactivex.Flowable;

public class ReviewModel implements ReviewContract.Model {

    @Override
    public Flowable<BaseBean<ReviewCourse>> getReviewCourse(Integer courseId) {
        // courseId is forwarded unchecked; the presenter rejects a null id before calling.
        return App.api.getReviewCourse(courseId)
                .compose(RxSchedulers.<BaseBean<ReviewCourse>>applySchedulers());
    }
}
