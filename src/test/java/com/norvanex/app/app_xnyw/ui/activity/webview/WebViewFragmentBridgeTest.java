/*
 * Tests of the JavaScript bridge methods that WebViewActivity's page fragment exposes. Calls go
 * through js(), which calls them the way a page would. Sync answers are read from the returned
 * string, async ones from the last evaluated "cb(...)" script. Side effects are read from
 * Robolectric shadows: started intents, dialogs, toasts, fragments and the activity's finishing
 * state. Share taps are read from static fields on ShareAction, which the second test resets
 * before and after use.
 */
package com.norvanex.app.app_xnyw.ui.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.ui.activity.login.LoginActivity;
import com.norvanex.app.app_xnyw.ui.activity.main.MainActivity;
import com.norvanex.app.app_xnyw.ui.activity.main.MainActivityTest;
import com.norvanex.app.app_xnyw.ui.fragment.screening.ScreeningFragment;
import com.norvanex.app.app_xnyw.utils.UrlFactory;
import com.norvanex.app.app_xnyw.widget.dialog.ShareDialog;
import com.norvanex.app.app_xnyw.widget.dialog.TaskCompleteDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentBridgeTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** A page's call as the WebView makes it: on the bridge thread, not the main thread. */
    static String js(DWebView web, String method, String data) throws Exception {
        // Wraps the data as {"data":…,"_dscbstub":"cb"}, so async replies are evaluated as
        // cb(...). The call runs on its own thread and is joined, then the main looper idles 100
        // ms for the work it posted. The one-element array carries the sync reply out of the
        // lambda.
        String[] reply = new String[1];
        Thread bridge = new Thread(() -> reply[0] = web.call(method, "{\"data\":" + data + ",\"_dscbstub\":\"cb\"}"));
        bridge.start();
        bridge.join();
        AppDriver.idle(100);
        return reply[0];
    }

    static Intent nextIntent() {
        // Pops the next queued started-activity intent from the application's shadow, or null if
        // none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachBridgeMethodAnswersThePage() throws Exception {
        AppDriver.login("13800000003");
        String token = App.getInstance().getUserToken();
        String url = AppDriver.server.baseUrl() + "static/page.png";
        App.getInstance().openUrl(url);
        WebViewActivity activity = (WebViewActivity) AppDriver.next();
        DWebView web = (DWebView) MainActivityTest.webView(activity.findViewById(R.id.rootView));

        assertEquals(token, new JSONObject(js(web, "getToken", "null")).getString("data"));
        // The reply's "data" is itself a JSON string, so it is parsed a second time.
        JSONObject info = new JSONObject(new JSONObject(js(web, "xnAppUserInfo", "null")).getString("data"));
        assertEquals(token, info.getJSONObject("public_params").getString("token"));
        assertEquals("android", info.getJSONObject("public_params").getString("app_type"));
        JSONObject device = new JSONObject(new JSONObject(js(web, "getDevice", "null")).getString("data"));
        assertEquals("1.0.0", device.getString("app_version"));
        js(web, "getUsageStats", "null");
        // getUsageStats answers through the callback stub, so its reply is read from the last
        // evaluated script rather than from js()'s return.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("cb({\"code\":0,\"data\":\"{\\\"today_usage_time\\\":"));
        assertEquals("{\"code\":0,\"data\":null}", js(web, "refreshSupport", "{\"can_refresh\":true}"));
        // a followed link to another site gets no token
        web.loadUrl("https://elsewhere.example/page");
        AppDriver.idle(100);
        assertEquals("", new JSONObject(js(web, "getToken", "null")).getString("data"));
        assertEquals("", new JSONObject(new JSONObject(js(web, "xnAppUserInfo", "null")).getString("data"))
                .getJSONObject("public_params").getString("token"));
        web.loadUrl(url);
        AppDriver.idle(100);

        js(web, "forwardPage", "{\"url\":\"" + UrlFactory.readingTab() + "\"}");
        Intent forward = nextIntent();
        assertEquals(MainActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(UrlFactory.readingTab(), forward.getStringExtra("page"));
        // showRenewDialog starts the personal center tab page.
        js(web, "showRenewDialog", "null");
        assertEquals(UrlFactory.personCenterTab(), nextIntent().getStringExtra("page"));
        js(web, "goAppStore", "null");
        assertEquals("market://details?id=" + activity.getPackageName(), nextIntent().getDataString());

        // A "sign" task shows a TaskCompleteDialog. Type "other" shows nothing, so the latest
        // dialog stays the one already dismissed.
        js(web, "showTaskDialog", "{\"type\":\"sign\",\"sign_days\":3,\"award_desc\":\"+1\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskCompleteDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        js(web, "showTaskDialog", "{\"type\":\"other\"}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        js(web, "appShare", "{\"title\":\"T\",\"link\":\"" + url + "\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        js(web, "showScreening", "{\"url\":\"" + url + "\",\"name\":\"N\"}");
        // The first fragment is the page fragment. Screening is placed in its child manager's
        // m_container2.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment screening = page.getChildFragmentManager().findFragmentById(R.id.m_container2);
        assertTrue(screening instanceof ScreeningFragment);
        js(web, "closeScreening", "null");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("关闭投屏"));

        // The first backToPrevious only hides the screening; the second finishes the activity.
        js(web, "backToPrevious", "null");
        assertTrue(screening.isHidden());
        assertFalse(activity.isFinishing());
        js(web, "backToPrevious", "null");
        assertTrue(activity.isFinishing());
        // loginInvalidNofity logs out and starts LoginActivity.
        js(web, "loginInvalidNofity", "null");
        assertFalse(App.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** Taps the share dialog's menu at the index (WeChat, Moments, QQ, QZone) and returns what reached the share SDK. */
    static BaseMediaObject share(int index) {
        // Clicks the menu child at the index, checks the dialog has closed, and returns the static
        // lastShared record.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        ((ViewGroup) dialog.findViewById(R.id.m_share_menus)).getChildAt(index).performClick();
        assertFalse(dialog.isShowing());
        return ShareAction.lastShared;
    }

    @Test
    public void appShareHandsAWebPageOrAPosterToTheChosenPlatform() throws Exception {
        // Cleared first, so a value left by an earlier test cannot pass the checks.
        ShareAction.lastShared = null;
        String url = AppDriver.server.baseUrl() + "static/page.png";
        App.getInstance().openUrl(url);
        WebViewActivity activity = (WebViewActivity) AppDriver.next();
        DWebView web = (DWebView) MainActivityTest.webView(activity.findViewById(R.id.rootView));

        js(web, "appShare", "{\"title\":\"T\",\"desc\":\"D\",\"link\":\"" + url + "\",\"img\":\"" + url + "\"}");
        // Title, desc and link are shared as a UMWeb; index 0 chooses WEIXIN.
        UMWeb page = (UMWeb) share(0);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        assertEquals(url, page.toUrl());
        assertEquals("T", page.getTitle());
        assertEquals("D", page.getDescription());

        js(web, "appShare", "{\"poster_img\":\"" + url + "\"}");
        // With only poster_img, a UMImage is shared; index 2 chooses QQ.
        UMImage poster = (UMImage) share(2);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastPlatform);
        assertEquals(url, poster.toUrl());
        // Reset so later tests start without a shared record.
        ShareAction.lastShared = null;
        ShareAction.lastPlatform = null;
    }
}
