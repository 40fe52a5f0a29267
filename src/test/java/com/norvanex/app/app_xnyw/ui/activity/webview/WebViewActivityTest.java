/*
 * One walk through WebViewActivity. It opens a server file through App.openUrl and checks the
 * loaded URL and the user-agent suffix. It then covers the header title, pull-to-refresh, the
 * viewSetup bridge call with its menu and close button, and pages opened with and without a
 * header. Last, it checks that a preview-tab URL goes to SyncCourseActivity instead of a web page.
 * Reload counts are compared against a baseline taken before the first refresh.
 */
package com.norvanex.app.app_xnyw.ui.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.ui.activity.main.MainActivityTest;
import com.norvanex.app.app_xnyw.ui.activity.sync.SyncCourseActivity;
import com.norvanex.app.app_xnyw.utils.UrlFactory;
import com.norvanex.app.app_xnyw.widget.WebHeaderBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Calendar;

import wendu.dsbridge.DWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void pageLoadsWithUserAgentHeaderRefreshMenuAndRouting() throws Exception {
        String url = AppDriver.server.baseUrl() + "static/page.png";
        App.getInstance().openUrl(url);
        WebViewActivity activity = (WebViewActivity) AppDriver.next();
        WebView web = MainActivityTest.webView(activity.findViewById(R.id.rootView));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Expected suffix: the current year, then app id, version code 1 and version name 1.0.0.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" exampleschool/"
                + Calendar.getInstance().get(Calendar.YEAR) + " (app_xnyw;android;1;1.0.0)"));

        WebHeaderBar header = activity.findViewById(R.id.mTitle);
        assertEquals(View.VISIBLE, header.getVisibility());
        // the loaded page's title (Robolectric's WebView gives a page its URL as title)
        AppDriver.idle(100);
        assertEquals(url, header.getTitle());

        SmartRefreshLayout refresh = activity.findViewById(R.id.m_smart_refresh);
        // Baseline taken here, because loading may already have counted reloads.
        int reloads = shadowOf(web).getReloadInvocations();
        refresh.autoRefresh();
        // 2000 ms lets the refresh run through to the WebView reload.
        AppDriver.idle(2000);
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());

        // The page shows the menu and close buttons through viewSetup; the menu opens a browser or reloads.
        ((DWebView) web).call("viewSetup", "{\"data\":{\"browser\":\"1\",\"isShowClose\":\"1\",\"title\":\"Set\"}}");
        AppDriver.idle(100);
        assertEquals("Set", header.getTitle());
        assertEquals(View.VISIBLE, header.getIvClose().getVisibility());
        // Item 0 opens the browser and item 1 reloads. The popup is fetched anew on each pass as
        // the latest one shown.
        for (int item = 0; item < 2; item++) {
            header.getRightViewContainer().performClick();
            ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            menu.performItemClick(null, item, 0);
            AppDriver.idle(100);
        }
        // The first queued start is the browser intent from item 0.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        // Two reloads over the baseline: one from the pull-to-refresh, one from menu item 1.
        assertEquals(reloads + 2, shadowOf(web).getReloadInvocations());
        header.getIvClose().performClick();
        assertTrue(activity.isFinishing());

        // openPage with false leaves the header GONE, and back finishes the page. With true, the
        // header's left button finishes it.
        App.getInstance().openPage(url, false);
        WebViewActivity bare = (WebViewActivity) AppDriver.next();
        assertEquals(View.GONE, bare.findViewById(R.id.mTitle).getVisibility());
        bare.onBackPressed();
        assertTrue(bare.isFinishing());
        App.getInstance().openPage(url, true);
        WebViewActivity other = (WebViewActivity) AppDriver.next();
        ((WebHeaderBar) other.findViewById(R.id.mTitle)).getLeftViewContainer().performClick();
        assertTrue(other.isFinishing());

        // A preview-tab URL starts SyncCourseActivity and passes the URL on as its "page" extra.
        App.getInstance().openUrl(UrlFactory.previewTab());
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SyncCourseActivity.class.getName(), sync.getComponent().getClassName());
        assertEquals(UrlFactory.previewTab(), sync.getStringExtra("page"));
    }
}
