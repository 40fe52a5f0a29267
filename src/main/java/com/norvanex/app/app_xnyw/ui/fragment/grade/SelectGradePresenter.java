/*
 * Runs the grade update for the fragment: it fills in a missing semester, subscribes to the
 * model's request, and passes the course or the error message back to the view.
 */
package com.norvanex.app.app_xnyw.ui.fragment.grade;

import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.enums.GradeEnum;
import com.norvanex.app.app_xnyw.enums.SemesterEnum;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

public class SelectGradePresenter extends SelectGradeContract.Presenter {

    @Override
    void loadCourses(GradeEnum grade, SemesterEnum upOrDown) {
        // The PRE option has no semester, so UP is sent, the same default that saveSelection
        // stores.
        if (upOrDown == null) {
            upOrDown = SemesterEnum.UP;
        }
        model.loadCourses(grade, upOrDown)
                .subscribe(new RxSubscriber<BaseBean<CourseBean>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<CourseBean> baseBean) {
                        // The null checks cover a view that is no longer set when the response
                        // arrives.
                        if (view != null) {
                            view.showCourse(baseBean.data);
                        }
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMsg) {
                        if (view != null) {
                            view.showToast(errorMsg);
                        }
                    }
                });
    }
}
