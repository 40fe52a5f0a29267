/*
 * Hosts the message screen. It inflates activity_message, sets the window to resize when the soft
 * keyboard opens, and loads MessageTypeFragment as the root fragment in m_root_view. It reads no
 * intent extras.
 */
package com.norvanex.app.app_xnyw.ui.activity.message;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

import android.os.Bundle;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.ui.fragment.message.MessageTypeFragment;

/**
 * 消息Activity
 */
public class MessageActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        immersionBar.keyboardMode(SOFT_INPUT_ADJUST_RESIZE).init();
        // The fragment is loaded in initData, after the keyboard mode is set, so it starts with
        // the window already in resize mode.
        loadRootFragment(R.id.m_root_view, new MessageTypeFragment());
    }

    @Override
    protected void handleIntentExtras(Bundle intentExtras) {

    }
}
