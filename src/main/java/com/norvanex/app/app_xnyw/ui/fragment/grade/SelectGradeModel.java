/*
 * Sends the chosen grade and semester to the server through App.api.updateUserSemesterAndGrade,
 * keyed by the current app user id, and returns the response carrying a CourseBean with the shared
 * schedulers applied.
 */
package com.norvanex.app.app_xnyw.ui.fragment.grade;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.enums.GradeEnum;
import com.norvanex.app.app_xnyw.enums.SemesterEnum;
import com.norvanex.app.app_xnyw.http.RxSchedulers;

import io.reactivex.Flowable;

public class SelectGradeModel implements SelectGradeContract.Model {

    @Override
    public Flowable<BaseBean<CourseBean>> loadCourses(GradeEnum grade, SemesterEnum upOrDown) {
        // Both enums must be non-null here; the presenter replaces a null semester with UP first.
        return App.api.updateUserSemesterAndGrade(App.getInstance().getAppUserId(), grade.getLevel(), upOrDown.getLevel())
                .compose(RxSchedulers.applySchedulers());
    }
}
