package com.norvanex.app.app_xnyw.ui.fragment.home;

import android.os.Bundle;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.ui.activity.webview.WebViewFragment;
import com.norvanex.app.app_xnyw.utils.UrlFactory;

/**
 * Home tab (tab 0 of MainActivity): hosts the home web page in its container, the same way the
 * read and advanced tabs host theirs.
 */
public class HomeFragment extends BaseFragment<HomePresenter, HomeModel> implements HomeContract.View {

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    /**
     * Nothing to attach, since the presenter and model have no members.
     */
    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView() {
        // The page is the root fragment of m_container, with the same flags as the other tabs.
        loadRootFragment(R.id.m_container, WebViewFragment.newInstance(UrlFactory.homeUrl(), true,
                false, false, false, "", 0));
    }

    /**
     * The tab makes no requests, so there is no message to toast and no loading to stop.
     */
    @Override
    public void showToast(String msg) {
    }

    @Override
    public void stopLoading() {
    }
}
