/*
 * Inflates fragment_empty and does nothing more: it reads no arguments, sets up no views and
 * attaches no presenter, and it uses BaseFragment without type arguments.
 */
package com.norvanex.app.app_xnyw.ui.fragment.empty;

import android.os.Bundle;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseFragment;

/**
 * 占位用的空 fragment
 */
public class EmptyFragment extends BaseFragment {
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_empty;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void initPresenter() {

    }
}
