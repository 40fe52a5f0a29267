/*
 * Defines a static method that takes a UserInfoContract.View and a course and does nothing with
 * either.
 */
package com.norvanex.app.app_xnyw.ui.fragment.userinfo;

import com.norvanex.app.app_xnyw.bean.CourseBean;

public abstract class UserInfoContract$View$$CC {
    public static void onCourseUpdated(UserInfoContract.View _this, CourseBean course) {

    }
}
