/*
 * Hosts the screening screen. The whole intent extras bundle is kept and passed unchanged as the
 * arguments of ScreeningFragment, which is loaded into m_container after the keyboard is set to
 * resize the window.
 */
package com.norvanex.app.app_xnyw.ui.activity.screening;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

import android.os.Bundle;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.ui.fragment.screening.ScreeningFragment;

/**
 * 筛选Activity
 */
public class ScreeningActivity extends BaseActivity {
    private ScreeningFragment fragment;
    private static final String TAG = "ScreeningActivity";
    private Bundle arguments;

    @Override
    protected void handleIntentExtras(Bundle intentExtras) {
        // Stored here because the fragment does not exist until initData runs.
        arguments = intentExtras;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_screening;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        immersionBar.keyboardMode(SOFT_INPUT_ADJUST_RESIZE).init();
        fragment = new ScreeningFragment();
        // Arguments are set only when extras exist, so with no extras the fragment gets no
        // arguments bundle.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        loadRootFragment(R.id.m_container, fragment);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
