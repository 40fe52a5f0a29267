/*
 * Hosts LoginFragment and passes it the extras bundle received in handleIntentExtras. When no
 * extras arrive, the bundle stays null and the fragment is created without arguments.
 */
package com.norvanex.app.app_xnyw.ui.activity.login;

import android.os.Bundle;
import android.view.WindowManager;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseActivity;

/**
 * 登录 Activity
 */
public class LoginActivity extends BaseActivity {
    private Bundle bundle;
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {

    }
    @Override
    protected void handleIntentExtras(Bundle args) {
        bundle = args;
    }
    @Override
    public void initData() {
        immersionBar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
        loadRootFragment(R.id.m_container,LoginFragment.newInstance(bundle));
    }

}
