/*
 * Declares the view, model and presenter roles for the user-info screen. The presenter is a
 * BasePresenter over this Model and View: it fetches and saves through the model and reports back
 * through the view. Views must implement showUserInfo and onUpdateSuccess. onCourseUpdated and
 * refreshGrade do nothing unless an implementation overrides them.
 */
package com.norvanex.app.app_xnyw.ui.fragment.userinfo;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.UpdateUserInfoBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;

import io.reactivex.Flowable;

public class UserInfoContract {

    interface View extends BaseView {

        void showUserInfo(UserInfoBean bean);

        void onUpdateSuccess();

        default void onCourseUpdated(CourseBean course) {

        }
    }

    interface Model extends BaseModel {

        Flowable<BaseBean<UserInfoBean>> getUserInfo();

        Flowable<BaseBean> updateUserInfo(UpdateUserInfoBean bean);

        /**
         * Grade is passed as an int and semester as a string; UserInfoModel forwards both
         * unchanged to the course-configuration request.
         */
        Flowable<BaseBean<CourseBean>> getCourse(int grade, String semester);
    }

    static abstract class Presenter extends BasePresenter<Model, View> {

        abstract void loadUserInfo();

        abstract void saveUserInfo(UserInfoBean bean);

        protected void refreshGrade() {

        }
    }

}
