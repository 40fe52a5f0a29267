/*
 * Supplies the course for a grade and semester by calling the app's shared API service and
 * applying the RxSchedulers transformer to the resulting Flowable.
 */
package com.norvanex.app.app_xnyw.ui.fragment.sync;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.http.RxSchedulers;

import io.reactivex.Flowable;

public class SyncCourseModel implements SyncCourseContract.Model {

    public Flowable<BaseBean<CourseBean>> loadCourse(int grade,String semester){
        return App.apiService.getSyncConfigure(grade,semester).compose(RxSchedulers.applySchedulers());
    }
}
