/*
 * Hosts the renew screen. It inflates activity_renew, sets SOFT_INPUT_ADJUST_RESIZE so the soft
 * keyboard resizes the window, and loads RenewFragment as the root fragment in m_root_view. It
 * reads no intent extras.
 */
package com.norvanex.app.app_xnyw.ui.activity.renew;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

import android.os.Bundle;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseActivity;

/**
 * 续费
 */
public class RenewActivity extends BaseActivity {
    @Override
    protected void handleIntentExtras(Bundle intentExtras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_renew;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        immersionBar.keyboardMode(SOFT_INPUT_ADJUST_RESIZE).init();
        loadRootFragment(R.id.m_root_view, new RenewFragment());
    }
}
