/*
 * Shell screen for user info: it ignores intent extras and, after setting the keyboard to resize
 * the window, loads a fresh UserInfoFragment into m_root_view.
 */
package com.norvanex.app.app_xnyw.ui.activity.userinfo;

import android.os.Bundle;
import android.view.WindowManager;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.ui.fragment.userinfo.UserInfoFragment;

public class UserInfoActivity extends BaseActivity {

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // 避免出现未适应软键盘
        immersionBar
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        // No arguments are set, so the fragment starts without any data from the launching intent.
        loadRootFragment(R.id.m_root_view,new UserInfoFragment());
    }
}
