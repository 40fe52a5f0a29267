/*
 * Three requests go through the model, each with an RxSubscriber that reports to the view only
 * while one is attached. loadUserInfo caches and shows the server's profile; saveUserInfo maps a
 * UserInfoBean onto an UpdateUserInfoBean and answers with stopLoading followed by onUpdateSuccess
 * or a toast; refreshGrade fetches the course for the cached grade and semester and stores it in
 * App.
 */
package com.norvanex.app.app_xnyw.ui.fragment.userinfo;

import android.text.TextUtils;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.UpdateUserInfoBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.enums.GradeEnum;
import com.norvanex.app.app_xnyw.enums.SemesterEnum;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

/**
 * Loads and saves the child's info for UserInfoFragment and UserInfoNameFragment, and fetches the
 * synchronised course after the grade changed.
 */
public class UserInfoPresenter extends UserInfoContract.Presenter {

    /**
     * The server's copy replaces the cached one before it is shown.
     */
    @Override
    void loadUserInfo() {
        model.getUserInfo()
                .subscribe(new RxSubscriber<BaseBean<UserInfoBean>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<UserInfoBean> bean) {
                        // Without data neither the cache nor the view is touched.
                        if (bean.data == null) {
                            return;
                        }
                        App.getInstance().setUserInfo(bean.data);
                        // The view may have detached while the request ran.
                        if (view != null) {
                            view.showUserInfo(bean.data);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.showToast(message);
                        }
                    }
                });
    }

    /**
     * Sends the whole profile (avatar, name, sex, birthday, grade, semester) of the given bean; a
     * sex of 0 (not set) is left out.
     */
    @Override
    void saveUserInfo(UserInfoBean bean) {
        UpdateUserInfoBean body = new UpdateUserInfoBean();
        // The bean's own userId wins when non-empty, else App's app user id; parseId turns "12" or
        // " 12 " into 12 and null or "abc" into null.
        body.id = parseId(!TextUtils.isEmpty(bean.userId) ? bean.userId : App.getInstance().getAppUserId());
        body.avatar = bean.avatar;
        body.name = bean.name;
        body.sex = bean.sex != 0 ? bean.sex : null;
        body.birthday = bean.birthday;
        body.grade = bean.grade;
        body.semester = bean.semester;
        model.updateUserInfo(body)
                .subscribe(new RxSubscriber<BaseBean>(context, rxManager, true) {
                    @Override
                    protected void onSuccess(BaseBean baseBean) {
                        if (view != null) {
                            // stopLoading comes first, so the progress dialog is stopped and the
                            // name page's button re-enabled before onUpdateSuccess pops that page.
                            view.stopLoading();
                            view.onUpdateSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            // On failure the view only stops loading and shows the message; the
                            // name page keeps its pending copy and the cached profile is
                            // unchanged.
                            view.stopLoading();
                            view.showToast(message);
                        }
                    }
                });
    }

    /**
     * Fetches the course of the cached grade and semester (just saved by the grade screen), keeps
     * it, and tells the view so the course pages reload.
     */
    @Override
    protected void refreshGrade() {
        UserInfoBean info = App.getInstance().getUserInfo();
        // Without a cached profile the grade falls back to GradeEnum.PRE's level; an empty or
        // missing semester falls back to SemesterEnum.UP's level.
        int grade = info != null ? info.grade : GradeEnum.PRE.getLevel();
        String semester = info != null && !TextUtils.isEmpty(info.semester) ? info.semester : SemesterEnum.UP.getLevel();
        model.getCourse(grade, semester)
                .subscribe(new RxSubscriber<BaseBean<CourseBean>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<CourseBean> bean) {
                        // A null course is not cached, but the view is still told, with null.
                        if (bean.data != null) {
                            App.getInstance().setCourseBean(bean.data);
                        }
                        if (view != null) {
                            view.onCourseUpdated(bean.data);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.showToast(message);
                        }
                    }
                });
    }

    private static Integer parseId(String id) {
        try {
            // Trims before parsing; a null id throws NullPointerException here and, like a
            // non-numeric one, yields null.
            return Integer.valueOf(id.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
