/*
 * Declares the three MVP roles for the synced-course screen: a model that loads a course for a
 * grade and semester, a view that receives launch and course results, and a presenter base that
 * binds the two through BasePresenter.
 */
package com.norvanex.app.app_xnyw.ui.fragment.sync;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.LaunchBean;

import io.reactivex.Flowable;

public interface SyncCourseContract {
    interface Model extends BaseModel {
        Flowable<BaseBean<CourseBean>> loadCourse(int grade,String semester);
    }

    interface View extends BaseView {
        void onLaunchLoaded(LaunchBean launchBean);
        void onCourseLoaded(CourseBean courseBean);

    }

    abstract class Presenter extends BasePresenter<Model, SyncCourseContract.View> {

    }
}
