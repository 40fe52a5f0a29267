package com.norvanex.app.app_xnyw.ui.activity.welcome;

import android.content.Intent;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.ui.activity.grade.SelectGradeActivity;
import com.norvanex.app.app_xnyw.ui.activity.login.LoginActivity;
import com.youth.banner.listener.OnBannerListener;

/**
 * Banner click handler for WelcomeActivity. Only the last position navigates, to grade selection
 * when logged in, otherwise to login, and then the activity is closed.
 */
class WelcomeActivity$1 implements OnBannerListener {
    WelcomeActivity activity;

    WelcomeActivity$1(final WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    public void OnBannerClick(final int position) {
        // Relies on initData having filled imageIds. With three images only position 2 triggers
        // navigation.
        if (position == this.activity.imageIds.size() - 1) {
            if (App.getInstance().isLoggedIn()) {
                final Intent intent = new Intent();
                intent.setClass(this.activity.getApplicationContext(), SelectGradeActivity.class);
                this.activity.startActivity(intent);
            }
            else {
                final Intent intent2 = new Intent();
                intent2.setClass(this.activity.getApplicationContext(), LoginActivity.class);
                this.activity.startActivity(intent2);
            }
            this.activity.finish();
        }
    }
}
