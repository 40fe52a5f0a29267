/*
 * Hosts the main screen: a four-tab fragment host, tab switching from deep links and extras, a
 * phone-state permission request, delayed config and version checks, a one-time splash dialog and
 * Umeng share callbacks. initData builds the tabs first, then asks for the permission, then
 * handles the launching intent, so switchTabByUrl has tabs to select. onNewIntent repeats the
 * intent step for later links. The presenter's loadConfig and checkVersion run through a Handler
 * one and five seconds later. Tab changes and the first resume are posted on rxManager.
 */
package com.norvanex.app.app_xnyw.ui.activity.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.bean.SplashBean;
import com.norvanex.app.app_xnyw.bean.VersionBean;
import com.norvanex.app.app_xnyw.ui.fragment.advanced.AdvancedFragment;
import com.norvanex.app.app_xnyw.ui.fragment.home.HomeFragment;
import com.norvanex.app.app_xnyw.ui.fragment.personal.PersonalFragment;
import com.norvanex.app.app_xnyw.ui.fragment.read.ReadFragment;
import com.norvanex.app.app_xnyw.utils.AppUtils;
import com.norvanex.app.app_xnyw.utils.UrlFactory;
import com.norvanex.app.app_xnyw.utils.UsageStatsDBHelper;
import com.norvanex.app.app_xnyw.widget.dialog.AppUpdateDialog;
import com.norvanex.app.app_xnyw.widget.dialog.MainDialog;
import com.lib.core.utils.FormatUtil;
import com.lib.core.utils.PermissionUtils;
import com.lib.core.utils.ToastUtil;
import com.lib.core.view.TabFragmentHost;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class MainActivity extends BaseActivity<MainPresenter, MainModel> implements MainContract.View {

    private static final String TAG = "MainActivity";

    @BindView(R.id.m_container)
    FrameLayout mContainer;
    @BindView(R.id.mTabHost)
    TabFragmentHost mTabHost;

    private AppUpdateDialog updateDialog;
    /**
     * tabTitles, tabFragments and the tabIcons list filled in setupTabs are parallel, so index i
     * of each describes the same tab. The titles also serve as tab ids.
     */
    private final String[] tabTitles = new String[]{App.getResString(R.string.home_page),
            App.getResString(R.string.advanced_page),
            App.getResString(R.string.read_page), App.getResString(R.string.mine)};
    private final Class[] tabFragments = new Class[]{HomeFragment.class, AdvancedFragment.class,
            ReadFragment.class, PersonalFragment.class};
    /**
     * Empty until setupTabs adds the four selector drawables. createTabView reads it by index, so
     * the icons must be added before any tab view is built.
     */
    private final ArrayList<Integer> tabIcons = new ArrayList<>();

    /**
     * Created on the thread that builds the activity, so the delayed runnables in initData run on
     * that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Time of the last back press that showed the exit toast; zero means there has been none yet.
     */
    long lastBackPressTime = 0;

    @Override
    protected void handleIntentExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Gives the presenter this view and the model, which the presenter calls in initData rely
        // on.
        presenter.attach(this, model);
    }

    @Override
    public void initData() {
        setupTabs();
        requestPhonePermission();
        handleIntent(getIntent());
        //1秒后加载配置
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check guards the delayed runnables against a presenter that is no
                // longer set when they fire.
                if (presenter != null) {
                    presenter.loadConfig();
                }
            }
        }, 1000);
        //检查更新
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.checkVersion();
                }
            }
        }, 5000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls see this link rather than
        // the launching one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void stopLoading() {
        hideLoading();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void handleBackPressed() {
        long currentPressTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit the app. Example: a press at 10000 ms shows the toast
        // and records 10000. A second press at 11500 (gap 1500) exits. If it came at 12500 instead
        // (gap 2500), it would show the toast again and become the new reference.
        if ((currentPressTime - lastBackPressTime) >= 2000) {
            ToastUtil.showShortToastResource(R.string.app_exit);
            lastBackPressTime = currentPressTime;
        } else {
            AppUtils.exitApp(this, true);
        }
    }

    @Override
    public void showUpdate(VersionBean versionBean) {
        // Each call creates a new dialog that replaces any earlier one. shouldUpdate decides
        // whether it is shown at all, and cancelling takes no further action.
        updateDialog = new AppUpdateDialog(context, versionBean, AppUpdateDialog.Strategy.AUTO);
        if (updateDialog.shouldUpdate()) {
            updateDialog.show();
            updateDialog.setCallBack(new AppUpdateDialog.OnCallBack() {
                @Override
                public void onConfirm() {
                    // This refers to the field, so the download runs on whichever dialog was
                    // created last.
                    updateDialog.startDownload();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * If the permission is already granted, the device id is read through App. Otherwise it is
     * requested with code 1001, which onRequestPermissionsResult matches.
     */
    private void requestPhonePermission() {
        PermissionUtils.checkPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onGranted() {
                App.getInstance().getAppDeviceId();
            }

            @Override
            public void onDenied(String... permission) {
                PermissionUtils.requestPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE, 1001);
            }

            // Even after never-ask-again the request is repeated, and the result handler then
            // shows the settings tip.
            @Override
            public void onNeverAskAgain(String... permission) {
                PermissionUtils.requestPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE, 1001);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the phone-state request uses 1001, so other codes get only the superclass handling.
        if (requestCode == 1001) {
            PermissionUtils.handlePermissionResult(MainActivity.this, Manifest.permission.READ_PHONE_STATE, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onGranted() {
                    App.getInstance().getAppDeviceId();
                }

                @Override
                public void onDenied(String... permission) {
                    PermissionUtils.showPermissionTip(MainActivity.this, "请在权限管理中开启电话权限", 150L);
                }

                @Override
                public void onNeverAskAgain(String... permission) {
                    PermissionUtils.showPermissionTip(MainActivity.this, "请在权限管理中开启电话权限", 150L);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // recordUsage is an inherited flag. The first resume while it is false posts
        // rxManager_Update and records a usage_time start for the current user, then sets the flag
        // so later resumes skip this block.
        if (!recordUsage) {
            rxManager.post("rxManager_Update", "");
            recordUsage = true;
            UsageStatsDBHelper usageStatsDBHelper = new UsageStatsDBHelper(this);
            usageStatsDBHelper.recordStart(App.getInstance().getAppUserId(), "usage_time");
            // The helper is opened and closed for this single write.
            usageStatsDBHelper.close();
        }
        if (App.getInstance().isPhoneStart()) {
            // The flag is cleared before the dialog is built, so the splash home dialog appears at
            // most once per phone start. It does not appear at all when the splash data has no
            // home entry.
            App.getInstance().setPhoneStart(false);
            SplashBean splashBean = App.getInstance().getSplashBean();
            if (splashBean != null && splashBean.home != null) {
                MainDialog dialog = new MainDialog(this, splashBean.home.imgurl, splashBean.home.url);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results arrive through this activity, so they are forwarded to UMShareAPI, and
        // onDestroy releases it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    private void setupTabs() {
        tabIcons.add(R.drawable.tabbar_home_selector);
        tabIcons.add(R.drawable.tabbar_advanced_selector);
        tabIcons.add(R.drawable.tabbar_read_selector);
        tabIcons.add(R.drawable.tabbar_mine_selector);

        // The host places each tab's fragment into the m_container frame.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.m_container);
        mTabHost.getTabWidget().setDividerDrawable(R.drawable.transparent);

        for (int i = 0; i < tabFragments.length; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            Bundle bundle = new Bundle();
            // Each fragment's arguments hold its own tab index under its class's simple name, for
            // example HomeFragment mapped to 0.
            bundle.putInt(tabFragments[i].getSimpleName(), i);
            mTabHost.addTab(tabSpec, tabFragments[i], bundle);
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // tabId is the tab's title, because newTabSpec was given tabTitles[i].
                rxManager.post("rxManager_OnMainTabHostChanged", tabId);
            }
        });
    }

    private View createTabView(final int index) {
        View view = View.inflate(this, R.layout.tab_item_view, null);
        ImageView mImageView = view.findViewById(R.id.mIcon);
        TextView mTextView = view.findViewById(R.id.mTv);
        mImageView.setImageResource(tabIcons.get(index));
        mTextView.setText(tabTitles[index]);
        return view;
    }

    private void handleIntent(Intent intent) {
        // A data URI takes priority, and the page extra is read only when the intent has no data.
        if (intent.getData() != null) {
            Uri dataUri = intent.getData();
            String host = FormatUtil.toStringSafe(dataUri.getHost());
            String path = FormatUtil.toStringSafe(dataUri.getPath());
            String query = FormatUtil.toStringSafe(dataUri.getQuery());

            Log.d(TAG, String.format("host = %s, path = %s, query = %s", host, path, query));

            if (!TextUtils.isEmpty(host)) {
                // A host equal to one of the tab URLs switches tabs. Any other host is treated as
                // a page to open through App rather than as a tab.
                if (!switchTabByUrl(host)) {

                    if (host.equalsIgnoreCase("")) {
                        String url = FormatUtil.toStringSafe(dataUri.getQueryParameter("url"));
                        boolean showHeader = dataUri.getBooleanQueryParameter("showheader", false);

                        if (!url.startsWith("http")) {
                            url = "https://app.example/" + url;
                        }

                        Log.d(TAG, "url = " + url);
                        App.getInstance().openPage(url, showHeader);
                    } else {
                        String url = String.format("", host, path, query);
                        Log.d(TAG, "url = " + url);
                        App.getInstance().openUrl(url);
                    }
                }
            }
        } else {
            if (intent.getExtras() != null) {
                String url = intent.getExtras().getString("page");
                // An unmatched page value is ignored, since switchTabByUrl returns false without
                // acting.
                if (!TextUtils.isEmpty(url)) {
                    switchTabByUrl(url);
                }
            }
        }
    }

    private boolean switchTabByUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // -1 means no tab matched. The indices 0 to 3 must follow the order of tabFragments.
            int tabIndex = -1;
            if (url.equals(UrlFactory.homeTab())) {//首页
                tabIndex = 0;
            } else if (url.equals(UrlFactory.excellentTab())) {//优秀
                tabIndex = 1;
            } else if (url.equals(UrlFactory.readingTab())) {//在线阅读
                tabIndex = 2;
            } else if (url.equals(UrlFactory.personCenterTab())) {//个人中心
                tabIndex = 3;
            }
            if (tabIndex > -1) {
                mTabHost.setCurrentTab(tabIndex);
                return true;
            }
        }
        return false;
    }

}
