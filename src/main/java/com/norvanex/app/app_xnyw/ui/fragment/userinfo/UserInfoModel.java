/*
 * Supplies the network calls for the user-info screen. Each method calls an App.api request,
 * applies RxSchedulers.applySchedulers and returns the Flowable without subscribing, so
 * subscribing is left to the caller. getUserInfo maps to getUserInfo, updateUserInfo to
 * updateStudentInfo, and getCourse to getSyncConfigure.
 */
package com.norvanex.app.app_xnyw.ui.fragment.userinfo;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.UpdateUserInfoBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.http.RxSchedulers;

import io.reactivex.Flowable;

public class UserInfoModel implements UserInfoContract.Model {

    @Override
    public Flowable<BaseBean<UserInfoBean>> getUserInfo() {
        return App.api.getUserInfo()
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Flowable<BaseBean> updateUserInfo(UpdateUserInfoBean bean) {
        // The update goes through the student-info request, and its BaseBean has no typed payload.
        return App.api.updateStudentInfo(bean)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Flowable<BaseBean<CourseBean>> getCourse(int grade, String semester) {
        return App.api.getSyncConfigure(grade, semester)
                .compose(RxSchedulers.applySchedulers());
    }

}
