/*
 * Contract for choosing a grade and semester. The model's loadCourses sends the choice and returns
 * a response carrying a CourseBean; the presenter's loadCourses subscribes to it, and the view's
 * showCourse receives the course.
 */
package com.norvanex.app.app_xnyw.ui.fragment.grade;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.enums.GradeEnum;
import com.norvanex.app.app_xnyw.enums.SemesterEnum;

import io.reactivex.Flowable;

public interface SelectGradeContract {
    interface Model extends BaseModel {
        Flowable<BaseBean<CourseBean>> loadCourses(GradeEnum grade, SemesterEnum upOrDown);
    }

    interface View extends BaseView {
        void showCourse(CourseBean course);
    }

    abstract class Presenter extends BasePresenter<SelectGradeContract.Model, SelectGradeContract.View> {

        /**
         * Package-private, so only code in this package can call it.
         */
        abstract void loadCourses(GradeEnum grade, SemesterEnum upOrDown);
    }
}
