/*
 * Hosts a course fragment: the intent extras are kept and handed unchanged to a new
 * SyncCourseFragment, which is loaded into the root container once the keyboard mode is set.
 */
package com.norvanex.app.app_xnyw.ui.activity.sync;

import android.os.Bundle;
import android.view.WindowManager;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.ui.fragment.sync.SyncCourseFragment;

public class SyncCourseActivity extends BaseActivity {

    /**
     * Extras from the launching intent; if initData runs before handleIntentExtras stores them,
     * the fragment gets null arguments.
     */
    private Bundle arguments;
    private SyncCourseFragment fragment;
    private static final String TAG = "SyncCourseActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_sync_course;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        arguments = extras;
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
        fragment = new SyncCourseFragment();
        fragment.setArguments(arguments);
        loadRootFragment(R.id.rootView, fragment);
    }

}
