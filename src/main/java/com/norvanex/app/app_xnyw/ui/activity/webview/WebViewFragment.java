/*
 * Hosts one web page inside a fragment and links it to the app through a JavaScript bridge.
 * newInstance packs the options into arguments, getBundleExtras reads them back, and initView
 * builds the DWebView, wraps it in AgentWeb, loads the URL and wires the header bar, refresh
 * layout and event-bus reloads. Page scripts call JsInterface methods on the bridge thread, so any
 * work that touches views is passed to the main thread through the shared handler. The chrome
 * client keeps pageUrl current, and pageToken reads it to decide whether the page may receive the
 * user's token. Screening results flow back to the page through JSCallable.
 */
package com.norvanex.app.app_xnyw.ui.activity.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.JsBean;
import com.norvanex.app.app_xnyw.bean.ShareImage;
import com.norvanex.app.app_xnyw.bean.ShareWeb;
import com.norvanex.app.app_xnyw.bean.ShowTaskDialogBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.enums.SemesterEnum;
import com.norvanex.app.app_xnyw.enums.ShareMediaEnum;
import com.norvanex.app.app_xnyw.ui.activity.login.LoginActivity;
import com.norvanex.app.app_xnyw.ui.fragment.screening.ScreeningFragment;
import com.norvanex.app.app_xnyw.utils.AppUtils;
import com.norvanex.app.app_xnyw.utils.UrlFactory;
import com.norvanex.app.app_xnyw.utils.UsageStatsDBHelper;
import com.norvanex.app.app_xnyw.widget.WebHeaderBar;
import com.norvanex.app.app_xnyw.widget.dialog.AppPopupBuilder;
import com.norvanex.app.app_xnyw.widget.dialog.ShareDialog;
import com.norvanex.app.app_xnyw.widget.dialog.TaskCompleteDialog;
import com.lib.core.utils.FormatUtil;
import com.lib.core.utils.JsonUtils;
import com.lib.core.utils.LogUtils;
import com.lib.core.utils.PermissionUtils;
import com.lib.core.utils.TimeUtil;
import com.lib.core.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * Lifecycle methods forward to mAgentWeb, which is only created in initView, so initView must run
 * before the view is paused, resumed or destroyed.
 */
public class WebViewFragment extends BaseFragment<WebViewPresenter, WebViewModel> implements WebViewContract.View {

    static final String TAG = "WebViewFragment";

    @BindView(R.id.m_smart_refresh)
    SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.mTitle)
    WebHeaderBar mTitle;
    @BindView(R.id.rootView)
    LinearLayout rootView;

    private String webUrl;
    private boolean showTitle;
    private boolean showHeaderBar;
    private boolean showBack;
    private boolean showIndicator;
    /**
     * A negative value, -1 by default, keeps the header bar's own height; initView applies only
     * values of zero or more.
     */
    private int titleHeight;
    private String title;
    private AgentWeb mAgentWeb;
    /**
     * Colour of AgentWeb's progress indicator, resolved in initView.
     */
    private int color;
    private PopupMenu mPopupMenu;
    /**
     * Device info last stored by getDevice or by the permission result for request code 1001;
     * getDevice returns it to the page.
     */
    private String device;
    /**
     * Starts from the arguments, and initView forces it on for any URL containing live_detail.
     */
    private boolean enableRefresh;
    private DWebView mWebView;
    /**
     * Kept so the share dialog built on the main thread stays referenced after the bridge call
     * that asked for it returns.
     */
    private ShareDialog.Builder shareDialogBuilder;
    /**
     * The page now shown, kept on the main thread as it loads, so the bridge thread can tell the
     * app's own pages from others.
     */
    private volatile String pageUrl;

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; bridge methods post to it so that view work leaves the bridge thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        // Only what == 1 is handled, and only viewSetup sends it; msg.obj is the raw bridge
        // argument, turned into text and parsed as a JsBean.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                JsBean jsBean = JsonUtils.fromJson(msg.obj.toString(), JsBean.class);

                // For each flag, "0" hides the view and "1" shows it; any other value, or none,
                // leaves the view as it is. INVISIBLE keeps the view's space in the header.
                if ("0".equals(jsBean.isShowBack)) {
                    mTitle.getLeftViewContainer().setVisibility(View.INVISIBLE);
                } else if ("1".equals(jsBean.isShowBack)) {
                    mTitle.getLeftViewContainer().setVisibility(View.VISIBLE);
                }

                if ("0".equals(jsBean.isShowClose)) {
                    mTitle.getIvClose().setVisibility(View.INVISIBLE);
                } else if ("1".equals(jsBean.isShowClose)) {
                    mTitle.getIvClose().setVisibility(View.VISIBLE);
                }

                // An empty title is ignored, so a page cannot clear a title that is already set.
                if (!TextUtils.isEmpty(jsBean.title)) {
                    mTitle.setTitle(jsBean.title);
                }

                // The browser flag controls the right-hand "more" button, which initView starts as
                // hidden.
                if ("0".equals(jsBean.browser)) {
                    mTitle.getRightViewContainer().setVisibility(View.INVISIBLE);
                } else if ("1".equals(jsBean.browser)) {
                    mTitle.getRightViewContainer().setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Both start false and are set only by the page through refreshSupport; the scroll decider
     * reads them only on live_detail pages.
     */
    private boolean canLoadMore;
    private boolean canRefresh;
    /**
     * Created on the first showScreening call and reused after that; closeScreening does nothing
     * while it is null.
     */
    private ScreeningFragment screeningFragment;
    JSCallable jsCallable;

    /**
     * Sends data from native code to the page, where the bridge passes it to the JavaScript
     * handler registered as screeningStatus.
     */
    public class JSCallable {

        public void sendScreeningStatus(Object data) {
            mWebView.callHandler("screeningStatus", new Object[]{data});
        }
    }

    /**
     * Shortest form: no title, default header height, pull-to-refresh on.
     */
    public static WebViewFragment newInstance(String webUrl, boolean showHeaderBar,
                                              boolean showTitle, boolean showBack,
                                              boolean showIndicator) {

        return newInstance(webUrl, showHeaderBar, showTitle, showBack, showIndicator, "", true);
    }

    /**
     * Passes -1 as the height, so the header bar keeps its own height.
     */
    public static WebViewFragment newInstance(String webUrl, boolean showHeaderBar,
                                              boolean showTitle, boolean showBack,
                                              boolean showIndicator, String title,
                                              boolean enableRefresh) {

        return newInstance(webUrl, showHeaderBar, showTitle, showBack, showIndicator, title, -1, enableRefresh);
    }

    /**
     * Keeps pull-to-refresh on, though initView also turns it on for live_detail URLs whatever is
     * passed here.
     */
    public static WebViewFragment newInstance(String webUrl, boolean showHeaderBar,
                                              boolean showTitle, boolean showBack,
                                              boolean showIndicator, String title, int titleHeight) {

        return newInstance(webUrl, showHeaderBar, showTitle, showBack, showIndicator, title, titleHeight, true);
    }

    /**
     * Every overload ends here, and each option goes into the arguments under the key
     * getBundleExtras reads. Example: newInstance(url, true, true, true, false) stores title "",
     * title_height -1 and enable_refresh true.
     */
    public static WebViewFragment newInstance(String webUrl, boolean showHeaderBar,
                                              boolean showTitle, boolean showBack,
                                              boolean showIndicator, String title, int titleHeight, boolean enableRefresh) {
        Bundle bundle = new Bundle();

        bundle.putString("web_url", webUrl);
        bundle.putBoolean("show_header_bar", showHeaderBar);
        bundle.putBoolean("show_title", showTitle);
        bundle.putBoolean("show_back", showBack);
        bundle.putBoolean("show_indicator", showIndicator);
        bundle.putString("title", title);
        bundle.putInt("title_height", titleHeight);
        bundle.putBoolean("enable_refresh", enableRefresh);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

        // The defaults below apply only when a key is missing; bundles from newInstance always
        // contain every key.
        webUrl = bundle.getString("web_url");
        showBack = bundle.getBoolean("show_back", true);
        showHeaderBar = bundle.getBoolean("show_header_bar", true);
        showTitle = bundle.getBoolean("show_title", true);
        showIndicator = bundle.getBoolean("show_indicator", true);
        titleHeight = bundle.getInt("title_height", -1);
        title = bundle.getString("title", "");
        enableRefresh = bundle.getBoolean("enable_refresh", true);
        LogUtils.logInfo("H5地址====" + webUrl);
    }

    @Override
    protected int getLayoutResource() {

        return R.layout.fragment_web;
    }

    @Override
    public void initPresenter() {

        mPresenter.attach(this, mModel);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // The flag can only be raised here, never cleared. This check is case-sensitive, while the
        // live_detail check for the scroll decider lowercases the URL first.
        enableRefresh = enableRefresh || webUrl.contains("live_detail");
        // The "more" button starts hidden until a page sets browser to "1" through viewSetup.
        mTitle.getRightImageView().setImageResource(R.mipmap.ic_more);
        mTitle.getRightViewContainer().setVisibility(View.INVISIBLE);
        //设置进度条颜色
        color = ContextCompat.getColor(App.getInstance(), R.color.color_fc5641);
        // The DWebView is made here and given to AgentWeb through setWebView, so the bridge object
        // is registered before go(webUrl) loads the page; the null namespace exposes its methods
        // to scripts by their bare names.
        mWebView = new DWebView(getContext());

        //开启dsBridge
        mWebView.addJavascriptObject(new JsInterface(), null);

        mWebView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        mWebView.setLongClickable(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // The page scripts and the bridge both need JavaScript, and DOM storage gives the page
        // localStorage.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        String userAgentString = mWebView.getSettings().getUserAgentString();
        // Appends the current year, install channel and version name to the default agent string,
        // so the page and its server can tell that the request comes from this app and which build
        // sent it.
        userAgentString += " exampleschool/" + TimeUtil.formatNow("yyyy") + " (app_xnyw;android;" + App.getInstance().getChannel() + ";" + App.getInstance().getVersionName() + ")";
        mWebView.getSettings().setUserAgentString(userAgentString);

        // AgentWeb inserts its view into rootView using rootView's own layout params.
        AgentWeb.IndicatorBuilder indicatorBuilder = AgentWeb.with(this)
                .setAgentWebParent(rootView, rootView.getLayoutParams());//传入AgentWeb 的父控件
        AgentWeb.CommonBuilder commonBuilder;
        // When enabled, the indicator uses the colour above with a height argument of 1.
        if (showIndicator) {
            commonBuilder = indicatorBuilder.useDefaultIndicator(color, 1);//使用默认进度条
        } else {
            commonBuilder = indicatorBuilder.closeIndicator();
        }

        // The builder chain must end with createAgentWeb, ready and go; go(webUrl) starts the
        // first load. The custom layout replaces the error page when the main frame fails.
        mAgentWeb = commonBuilder.setAgentWebWebSettings(getSettings())//设置 AgentWebSettings。

                .setWebView(mWebView)
                .setWebChromeClient(mWebChromeClient) //设置WebChromeClient
                .setMainFrameErrorView(R.layout.agentweb_custom_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //校验过程（安全优先）
                .interceptUnkownUrl()
                .createAgentWeb()//创建AgentWeb。
                .ready()
                .go(webUrl); //WebView载入该url地址的页面并显示。

        // Header options are applied after the load has started; a title given here wins over the
        // page's title, because onReceivedTitle only fills an empty title.
        mTitle.setVisibility(showHeaderBar ? View.VISIBLE : View.GONE);
        mTitle.getLeftViewContainer().setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        mTitle.getTitleTextView().setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);

        if (titleHeight >= 0) mTitle.setTitleHeight(titleHeight);
        if (!TextUtils.isEmpty(title)) mTitle.setTitle(title);

        mTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes back through the web history first and finishes the activity only when
                // there is no earlier page.
                if (mAgentWeb.back() == true)
                    return;
                else {
                    _mActivity.finish();
                }
            }
        });

        mTitle.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopup(v);
            }
        });

        // The close icon always finishes the activity, whatever the web history holds.
        mTitle.getIvClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                _mActivity.finish();
            }
        });

        // Downloads are not handled in the app; the URL goes to whichever activity can view it.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {

                Uri downloadUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, downloadUri);
                startActivity(intent);
            }
        });

        // Must exist before showScreeningFragment's callbacks fire, because they send their
        // results through it.
        jsCallable = new JSCallable();

        // One consumer serves several event names, and each event reloads the page now shown.
        Consumer<Object> reloadConsumer = new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                reload();
            }
        };

        mRxManager.subscribe("rxManager_WebUpdate", reloadConsumer);

        mRxManager.subscribe("rxManager_SyncCourseUpdate", reloadConsumer);
        mRxManager.subscribe("rxManager_Login", reloadConsumer);

        mRxManager.subscribe("rxManager_Login", reloadConsumer);

        // Runs on every tab change. A popup check happens only when the tab name matches one of
        // three resource strings and this fragment's URL starts with that tab's URL; for example,
        // the home tab name together with a webUrl that begins with homeUrl() triggers it.
        // stopMediaPlay is sent to the page in every case, null events included.
        mRxManager.subscribe("rxManager_OnMainTabHostChanged", new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                if (o != null && !o.toString().isEmpty()) {
                    String s = o.toString();
                    if (App.getResString(R.string.home_page).equals(s) && webUrl.startsWith(UrlFactory.homeUrl())) {
                        checkAppPopup();
                    } else if (App.getResString(R.string.advanced_page).equals(s) && webUrl.startsWith(UrlFactory.excellentListUrl())) {
                        checkAppPopup();
                    } else if (App.getResString(R.string.read_page).equals(s) && webUrl.startsWith(UrlFactory.readingListUrl())) {
                        checkAppPopup();
                    }
                }

                mWebView.callHandler("stopMediaPlay", new Object[0]);
            }
        });

        // Checks for a popup once when the view is built, as well as on later tab changes.
        checkAppPopup();

        mSmartRefresh.setEnableRefresh(enableRefresh); //是否启用下拉刷新功能
        // finishRefresh is called right after reload starts, so the spinner closes without waiting
        // for the page to finish loading.
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                reload();
                refreshLayout.finishRefresh(true);
            }
        });

        // For live pages the page decides when a pull may start: the decider returns only the
        // flags the page sent through refreshSupport, both false until it does.
        if (FormatUtil.toStringSafe(webUrl).toLowerCase().contains("live_detail")) {
            mSmartRefresh.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
                @Override
                public boolean canRefresh(View content) {

                    return canRefresh;
                }

                @Override
                public boolean canLoadMore(View content) {

                    return canLoadMore;
                }
            });
        }
    }

    /**
     * Each call schedules its own run one second later on the handler, so quick repeated calls can
     * show the check more than once; the popup is looked up by the fragment's starting URL, not
     * the page now shown.
     */
    private void checkAppPopup() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                AppPopupBuilder.loadAndShow(getContext(), mRxManager, webUrl, "");
            }
        }, 1000);
    }

    /**
     * Reloads whatever page the web view now shows, which may differ from webUrl after navigation;
     * the refresh layout and event-bus events use this.
     */
    public void reload() {

        mAgentWeb.getUrlLoader().reload();
    }

    /**
     * The menu is built once, anchored to the view from the first call, and reused after that.
     */
    private void showPopup(View view) {

        if (null == mPopupMenu) {

            mPopupMenu = new PopupMenu(_mActivity, view);
            mPopupMenu.inflate(R.menu.toolbar_menu);
            mPopupMenu.setOnMenuItemClickListener(mOnMenuItemClickListener);
        }

        mPopupMenu.show();
    }

    /**
     * Menu actions work on the web view's current URL; ids that are not handled return false so
     * the event can go on to other handlers.
     */
    private final PopupMenu.OnMenuItemClickListener mOnMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.default_browser:
                    if (mAgentWeb != null) {
                        openBrowser(mAgentWeb.getWebCreator().getWebView().getUrl());
                    }
                    return true;
                case R.id.refresh:
                    if (mAgentWeb != null) {
                        mAgentWeb.getUrlLoader().reload();
                    }
                    return true;
                default:
                    break;
            }

            return false;
        }
    };

    /**
     * Empty URLs and file URLs are refused with a toast, because they cannot be opened outside the
     * app; any other URL goes to an ACTION_VIEW intent.
     */
    private void openBrowser(String targetUrl) {

        if (TextUtils.isEmpty(targetUrl) || targetUrl.startsWith("file://")) {

            ToastUtil.showShortToast(targetUrl + " 该链接无法使用浏览器打开。");
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(targetUrl));
        startActivity(intent);
    }

    /**
     * Landscape switches the window to fullscreen and portrait switches it back; any other
     * orientation leaves the flags unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                _mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                _mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                _mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                _mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces AgentWeb's default chrome client, so the progress, title and custom-view events of
     * every page pass through here.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress events fire over and over while a page loads, so this keeps pageUrl up to
            // date across navigations for the bridge thread to read.
            pageUrl = view.getUrl();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Fills the header only while its title is empty, so a title from the arguments or
            // from viewSetup is never overwritten.
            if (null != mTitle && TextUtils.isEmpty(mTitle.getTitle())) {

                mTitle.setTitle(title);
            }

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);

            // A custom view, such as fullscreen video, asks for user-landscape orientation unless
            // that is already the requested orientation; this in turn causes the fullscreen flags
            // in onConfigurationChanged.
            if (_mActivity != null && !_mActivity.isFinishing() && _mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
                _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            }
        }

        @Override
        public void onHideCustomView() {

            super.onHideCustomView();
        }
    };

    /**
     * Returns AgentWeb's default settings. The only addition is to keep the AgentWeb instance
     * passed in at bind time.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {

            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }
        };
    }

    @Override
    public void onPause() {

        // The web view is paused before the fragment's own pause and resumed before its own
        // resume.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {

        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {

        // Tears down the web view together with the fragment's view; mAgentWeb is not recreated
        // here.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    /**
     * Part of the view contract for the presenter; it closes the progress dialog.
     */
    @Override
    public void stopLoading() {

        stopProgressDialog();
    }

    @Override
    public void showToast(String message) {

        ToastUtil.showShortToast(message);
    }

    /**
     * Always returns true, so the back event is consumed here. It goes back in the web history
     * when possible, otherwise it uses the activity's own back handling, or finishes the activity
     * if that is not a BaseActivity.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (mAgentWeb != null && mAgentWeb.back()) {
            return true;
        } else if (_mActivity instanceof BaseActivity) {
            ((BaseActivity) _mActivity).handleBackPressed();
        } else {
            _mActivity.finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is the request code used by getDevice. A grant stores the full device info for the
        // next getDevice call, and a denial only shows a tip.
        if (requestCode == 1001) {
            PermissionUtils.handlePermissionResult(this, Manifest.permission.READ_PHONE_STATE, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onGranted() {
                    //获取设备信息
                    device = App.getInstance().getAppInfo();
                }

                @Override
                public void onDenied(String... permission) {
                    PermissionUtils.showPermissionTip(_mActivity, "请在权限管理中开启电话权限", 150);
                }

                @Override
                public void onNeverAskAgain(String... permissions) {
                    PermissionUtils.showPermissionTip(_mActivity, "请在权限管理中开启电话权限", 150);
                }
            });
        }
    }

    public class JsInterface {

        /**
         * The user's token, for the app's own pages (on the H5 host) only; any other page gets "".
         */
        private String pageToken() {
            // Compares only scheme and authority, so any path on the H5 host counts as the app's
            // own page, while a different port changes the authority and the token is withheld.
            Uri page = Uri.parse(FormatUtil.toStringSafe(pageUrl));
            Uri own = Uri.parse(App.getH5Host());
            boolean ownPage = TextUtils.equals(page.getScheme(), own.getScheme())
                    && TextUtils.equals(page.getAuthority(), own.getAuthority());
            return ownPage ? App.getInstance().getUserToken() : "";
        }

        @JavascriptInterface
        public String getToken(Object msg) {
            return pageToken();
        }

        @JavascriptInterface
        public String xnAppUserInfo(Object msg) throws JSONException {
            // Builds {"public_params": {...}, "user_info": {...}}, with app_type "Pad" on tablets
            // and "android" otherwise; the token follows the same host rule as getToken.
            String appType = AppUtils.isTablet(_mActivity) ? "Pad" : "android";
            JSONObject public_params = new JSONObject();
            public_params.put("app_type", appType);
            public_params.put("token", pageToken());
            public_params.put("version", App.getInstance().getVersionName());
            public_params.put("uuid", App.getInstance().getAppDeviceId());

            UserInfoBean userInfo = App.getInstance().getUserInfo();
            // A missing user or course is replaced by an empty bean, so the page still gets every
            // key, filled from the beans' default field values.
            if (userInfo == null) userInfo = new UserInfoBean();

            CourseBean courseBean = App.getInstance().getCourseBean();
            if (courseBean == null) courseBean = new CourseBean();
            JSONObject user_info = new JSONObject();
            user_info.put("user_id", userInfo.userId);
            user_info.put("name", userInfo.name);
            user_info.put("phone", userInfo.phone);
            user_info.put("grade", userInfo.grade);
            // term falls back to the UP semester level when the user's semester gives no value.
            user_info.put("term", FormatUtil.toStringOrDefault(userInfo.semester, SemesterEnum.UP.getLevel()));
            user_info.put("preview_course_id", courseBean.previewCourseId);
            user_info.put("live_course_id", courseBean.liveCourseId);
            user_info.put("review_course_id", courseBean.reviewCourseId);
            user_info.put("preview_product_id", courseBean.previewProductId);
            user_info.put("live_product_id", courseBean.liveProductId);
            Log.d(TAG, "user_info = " + JsonUtils.toJson(user_info));

            JSONObject result = new JSONObject();
            result.put("public_params", public_params);
            result.put("user_info", user_info);
            return result.toString();
        }

        @JavascriptInterface
        public void goAppStore(Object msg) {
            try {
                // Opens this app's own listing through a market URI; any failure, such as no app
                // being able to handle the intent, is caught and only printed.
                String market = "market://details?id=" + _mActivity.getPackageName();
                Uri uri = Uri.parse(market);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void forwardPage(Object msg) {
            // Only JSON-object arguments are acted on; a missing url key reaches openUrl as an
            // empty string.
            if (msg instanceof JSONObject) {
                Log.d(TAG, "forwardPage args = " + msg);
                JSONObject jsonObject = (JSONObject) msg;
                String url = jsonObject.optString("url");
                App.getInstance().openUrl(url);
            }
        }

        @JavascriptInterface
        public void showTaskDialog(Object msg) {
            if (msg instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) msg;
                // The argument is parsed on the bridge thread and the dialog is built on the
                // handler's thread.
                final ShowTaskDialogBean taskDialogBean = JsonUtils.fromJson(jsonObject.toString(), ShowTaskDialogBean.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new TaskCompleteDialog.Builder(getContext()).setBean(taskDialogBean).show();
                    }
                });
            }
        }

        @JavascriptInterface
        public void showRenewDialog(Object msg) {
            // The argument is ignored; this always opens the person-centre tab URL.
            App.getInstance().openUrl(UrlFactory.personCenterTab());
        }

        @JavascriptInterface
        public void getUsageStats(Object msg, CompletionHandler<String> handler) {
            Log.d(TAG, "getUsageStats");
            UsageStatsDBHelper dbHelper = new UsageStatsDBHelper(getContext());
            // Reads today's foreground seconds for the current user under the usage_time key; the
            // helper is closed before the reply is sent.
            int today_usage_time = dbHelper.getForegroundSeconds(App.getInstance().getAppUserId(), TimeUtil.formatNow(TimeUtil.datePattern), "usage_time");
            dbHelper.close();
            Log.d(TAG, "today_usage_time = " + today_usage_time);
            JSONObject result = new JSONObject();
            try {
                result.put("today_usage_time", today_usage_time);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            handler.complete(result.toString());
        }

        @JavascriptInterface
        public void appShare(Object msg) {
            if (msg instanceof JSONObject) {
                JSONObject shareData = (JSONObject) msg;
                String title = shareData.optString("title");
                String desc = shareData.optString("desc");
                String link = shareData.optString("link");
                String img = shareData.optString("img");

                String posterImg = shareData.optString("poster_img");
                // An empty title or link is replaced by a fixed title or by the register URL, so a
                // share always has both.
                if (title.isEmpty()) title = "小牛语文App";
                if (link.isEmpty()) link = UrlFactory.registerUrl();

                // With no poster image the share is a web link with title, description, thumbnail
                // and URL; otherwise it is an image share, with the poster serving as both image
                // and thumbnail.
                if (TextUtils.isEmpty(posterImg)) {
                    final ShareWeb shareWeb = new ShareWeb();
                    shareWeb.setTitle(title);
                    shareWeb.setDescription(desc);
                    shareWeb.setThumbUrl(img);
                    shareWeb.setUrl(link);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is built and shown on the handler's thread, because the
                            // bridge thread cannot touch views.
                            shareDialogBuilder = new ShareDialog.Builder(_mActivity)
                                    .setShareMedias(ShareMediaEnum.WEIXIN, ShareMediaEnum.WEIXIN_CIRCLE,
                                            ShareMediaEnum.QQ, ShareMediaEnum.QZONE)
                                    .setShareBase(shareWeb);
                            shareDialogBuilder.show();
                        }
                    });
                } else {

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            ShareImage shareImage = new ShareImage();
                            shareImage.setImageUrl(posterImg);
                            shareImage.setThumbUrl(posterImg);

                            //海报分享
                            shareDialogBuilder = new ShareDialog.Builder(_mActivity)
                                    .setShareMedias(ShareMediaEnum.WEIXIN, ShareMediaEnum.WEIXIN_CIRCLE,
                                            ShareMediaEnum.QQ, ShareMediaEnum.QZONE)
                                    .setImageUrl(posterImg)
                                    .setShareBase(shareImage)
                                    .setImageRes(R.drawable.dialog_custom_bg_60000000);
                            shareDialogBuilder.show();
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void viewSetup(Object msg) {

            // Hands the raw argument to the handler with what = 1; handleMessage parses it into a
            // JsBean there.
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = msg;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public String getDevice(Object msg) {

            // Returns device as it stands once checkPermission returns. When permission is denied
            // or blocked, a request with code 1001 is made and the lite info is stored in the
            // meantime; onRequestPermissionsResult then replaces it with the full info if
            // permission is granted.
            PermissionUtils.checkPermission(_mActivity, Manifest.permission.READ_PHONE_STATE, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onGranted() {
                    //获取设备信息
                    device = App.getInstance().getAppInfo();
                }

                @Override
                public void onDenied(String... permission) {
                    PermissionUtils.requestPermission(WebViewFragment.this, Manifest.permission.READ_PHONE_STATE, 1001);
                    device = App.getInstance().getAppInfoLite();
                }

                @Override
                public void onNeverAskAgain(String... permissions) {
                    PermissionUtils.requestPermission(WebViewFragment.this, Manifest.permission.READ_PHONE_STATE, 1001);
                    device = App.getInstance().getAppInfoLite();
                }
            });
            return device;
        }

        @JavascriptInterface
        public void backToPrevious(Object msg) {

            // Back navigation is posted, so the activity handles it on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    _mActivity.onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public void loginInvalidNofity(Object msg) {

            // The user is logged out before the login screen starts.
            App.logout();
            startActivity(LoginActivity.class);
        }

        @JavascriptInterface
        public void showScreening(Object msg) {
            if (msg instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) msg;
                final String url = jsonObject.optString("url");
                final String name = jsonObject.optString("name");
                // An empty or missing url is ignored; name may be empty.
                if (!url.isEmpty()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showScreeningFragment(name, url);
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void closeScreening(Object msg) {
            // Stops casting only if the screening fragment was ever created.
            if (screeningFragment != null) {
                screeningFragment.stopCast();
            }
        }

        @JavascriptInterface
        public void refreshSupport(Object msg) {
            if (msg instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) msg;
                // optBoolean gives false for a missing or non-boolean value, so an argument with
                // neither key disables both gestures on live pages.
                boolean can_refresh = jsonObject.optBoolean("can_refresh");
                boolean can_load_more = jsonObject.optBoolean("can_load_more");
                WebViewFragment.this.canRefresh = can_refresh;
                WebViewFragment.this.canLoadMore = can_load_more;
                Log.d(TAG, "can_refresh: " + can_refresh);
                Log.d(TAG, "can_load_more: " + can_load_more);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the share SDK's hold on this context when the fragment is destroyed.
        UMShareAPI.get(getContext()).release();
    }

    private void showScreeningFragment(String name, String url) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("url", url);

        // The first call creates the fragment with name, url and callbacks and loads it into
        // m_container2; later calls only update the URL and show it again, so a new name is not
        // used after creation.
        if (screeningFragment == null) {
            screeningFragment = new ScreeningFragment();
            screeningFragment.setArguments(args);
            screeningFragment.setCallBack(new ScreeningFragment.OnCallBack() {
                @Override
                public void onCastSuccess() {
                    try {
                        // Success reports {"code": 0, "message": "success"} and failure reports
                        // {"code": -1, "message": "fail"}, both through the page's screeningStatus
                        // handler.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 0);
                        jsonObject.put("message", "success");
                        jsCallable.sendScreeningStatus(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCastFailure() {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", -1);
                        jsonObject.put("message", "fail");
                        jsCallable.sendScreeningStatus(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBackPressed() {
                }
            });

            loadRootFragment(R.id.m_container2, screeningFragment);
        } else {
            screeningFragment.setUrl(url);
            showHideFragment(screeningFragment);
        }
    }
}
