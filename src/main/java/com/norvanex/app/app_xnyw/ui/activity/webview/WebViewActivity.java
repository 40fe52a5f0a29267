/*
 * Shows a web page in a WebViewFragment whose URL and header options are read from intent extras
 * in handleIntentExtras and passed on in initData. On finish it can first open the main screen and
 * then hides the soft keyboard; on destroy it releases the share API for this activity.
 */
package com.norvanex.app.app_xnyw.ui.activity.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.ui.activity.main.MainActivity;
import com.umeng.socialize.UMShareAPI;

public class WebViewActivity extends BaseActivity {

    private boolean jumpHome;
    private WebViewFragment fragment;
    private String webUrl;
    private boolean showHeaderBar;
    private boolean showTitle;
    private boolean showBack;
    private boolean showIndicator;
    private String title;
    private int titleHeight;
    private boolean enableRefresh;
    private static final String TAG = "WebViewActivity";

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // Missing boolean keys read as false here, so the main screen is only opened on finish
        // when the caller set isJumpHome to true.
        jumpHome = extras.getBoolean("isJumpHome");
        webUrl = extras.getString("web_url");
        showHeaderBar = extras.getBoolean("show_header_bar", true);
        showTitle = extras.getBoolean("show_title", true);
        showBack = extras.getBoolean("show_back", true);
        showIndicator = extras.getBoolean("show_indicator", true);

        // -1 marks that no title height was given; the header flags above default to true and the
        // title to an empty string.
        titleHeight = extras.getInt("title_height", -1);
        title = extras.getString("title", "");
        enableRefresh = extras.getBoolean("enable_refresh", true);

    }

    @Override
    public void initData() {
        fragment = WebViewFragment.newInstance(webUrl, showHeaderBar, showTitle, showBack, showIndicator, title, titleHeight, enableRefresh);
        loadRootFragment(R.id.rootView, fragment);
    }

    @Override
    public void finish() {
        if (jumpHome) {
            openActivity(MainActivity.class);
        }
        hideKeyboard(this);
        super.finish();
    }


    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        // The window token comes from the focused view, so with nothing focused there is no token
        // and the keyboard is left as is.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(INPUT_METHOD_SERVICE);
            if (null != inputMethodManager) {
                inputMethodManager.hideSoftInputFromWindow(activity
                        .getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while this activity is still the context given to the
        // share API.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {

    }
}
