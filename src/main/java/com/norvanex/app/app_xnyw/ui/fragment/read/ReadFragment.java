/*
 * Shows the reading screen by hosting a WebViewFragment for the reading list URL inside the
 * m_container view. The presenter is never attached, and the toast and loading callbacks do
 * nothing, so all behaviour comes from the embedded web fragment.
 */
package com.norvanex.app.app_xnyw.ui.fragment.read;

import android.os.Bundle;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.ui.activity.webview.WebViewFragment;
import com.norvanex.app.app_xnyw.utils.UrlFactory;

public class ReadFragment extends BaseFragment<ReadPresenter, ReadModel> implements ReadContract.View {

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_read;
    }

    /**
     * Left empty, so mPresenter is never attached to this view or its model.
     */
    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView() {
        loadRootFragment(R.id.m_container, WebViewFragment.newInstance(UrlFactory.readingListUrl(), true,
                false, false, false, "", 0));
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void stopLoading() {

    }
}
