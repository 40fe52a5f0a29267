/*
 * Shows a web page inside this screen: the layout supplies a container, and initView fills it with
 * a WebViewFragment opened on the URL from UrlFactory.excellentListUrl.
 */
package com.norvanex.app.app_xnyw.ui.fragment.advanced;

import android.os.Bundle;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.ui.activity.webview.WebViewFragment;
import com.norvanex.app.app_xnyw.utils.UrlFactory;

public class AdvancedFragment extends BaseFragment<AdvancedPresenter, AdvancedModel> implements AdvancedContract.View{


    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_advanced;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void stopLoading() {

    }


    @Override
    protected void initView() {
        // 放入 WebViewFragment
        String url= UrlFactory.excellentListUrl();
        // The web fragment becomes the root child of m_container, so fragment_advanced must
        // contain that id; the flags, empty string and zero go straight to
        // WebViewFragment.newInstance.
        loadRootFragment(R.id.m_container,WebViewFragment.newInstance(url, true, false,false,false,"",0));
    }
}
