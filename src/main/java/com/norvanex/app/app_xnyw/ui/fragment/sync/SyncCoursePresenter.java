/*
 * Loads the course configuration for the fragment and keeps the latest one in the App singleton.
 * Unless the load is forced, a cached course goes straight to the view with no request. Otherwise
 * the user's grade and semester go to the model, and the result is stored before the view is told.
 */
package com.norvanex.app.app_xnyw.ui.fragment.sync;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.enums.GradeEnum;
import com.norvanex.app.app_xnyw.enums.SemesterEnum;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

public class SyncCoursePresenter extends SyncCourseContract.Presenter {

    public void fetchCourse(boolean force){

        if(!force){
            CourseBean bean = App.getInstance().getCourseBean();

            if(bean !=null){
                if(view !=null){
                    view.onCourseLoaded(bean);
                }
                return;
            }
        }

        UserInfoBean userInfoBean = App.getInstance().getUserInfo();
        // Without user info, the request falls back to the GradeEnum.PRE and SemesterEnum.UP
        // levels.
        int grade = (userInfoBean!=null)?userInfoBean.grade:GradeEnum.PRE.getLevel();
        String semester = (userInfoBean !=null)? userInfoBean.semester: SemesterEnum.UP.getLevel();

        model.loadCourse(grade,semester).subscribe(new RxSubscriber<BaseBean<CourseBean>>(context,rxManager,false) {
            @Override
            protected void onSuccess(BaseBean<CourseBean> bean) {
                CourseBean courseBean = bean.data;

                // Stored before the view is notified, since the view's update path reads the
                // course back from App rather than from the argument.
                App.getInstance().setCourseBean(courseBean);

                if(view !=null){
                    view.onCourseLoaded(courseBean);
                }
            }

            @Override
            protected void onFailure(String code, String message) {
                if(view != null){
                    view.showToast(message);
                }
            }
        });
    }
}
