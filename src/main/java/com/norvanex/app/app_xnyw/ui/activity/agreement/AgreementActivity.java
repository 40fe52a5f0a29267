/*
 * Hosts an agreement screen. It keeps the bundle passed to handleIntentExtras, and initData later
 * sets the keyboard resize mode and loads an AgreementFragment built from that bundle's "title"
 * string into the m_container view.
 */
package com.norvanex.app.app_xnyw.ui.activity.agreement;

import android.os.Bundle;
import android.view.WindowManager;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.ui.fragment.agreement.AgreementFragment;

public class AgreementActivity extends BaseActivity {

    private Bundle arguments;

    @Override
    protected void handleIntentExtras(Bundle extras) {
        this.arguments = extras;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        immersionBar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
        // Falls back to an empty title when the "title" extra is absent.
        loadRootFragment(R.id.m_container,
                AgreementFragment.newInstance(arguments.getString("title", "")));
    }
}
