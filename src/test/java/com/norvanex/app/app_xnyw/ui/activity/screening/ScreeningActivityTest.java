/*
 * Tests casting to devices in two ways: ScreeningActivity opened directly with url and name
 * extras, and the casting panel opened from an H5 page through the DWebView bridge methods
 * showScreening and closeScreening. DLNAManager's device list is static, so network() resets it
 * before each test to one device. status() reads a row's status text after a short idle, so the
 * update posted after a tap has reached the row.
 */
package com.norvanex.app.app_xnyw.ui.activity.screening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.screening.DLNAManager;
import com.lib.screening.bean.DeviceInfo;
import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.ui.activity.webview.WebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreeningActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Before
    public void network() {
        // The refresh button spins forever: frames come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        // Clearing stops devices from an earlier test leaking in. Adding one device makes the
        // first list show exactly one row.
        DLNAManager.clearDevices();
        DLNAManager.addDevice(new DeviceInfo("客厅电视"));
    }

    private static String status(ListView list, int row) {
        AppDriver.idle(100);
        return ((TextView) list.getChildAt(row).findViewById(R.id.m_screening_device_status)).getText().toString();
    }

    /**
     * Searches depth-first, checking v itself first, and returns the first view of the given type
     * or null.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void devicesAreListedRefreshedAndTheTappedOneCasts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreeningActivity.class)
                .putExtra("url", "http://127.0.0.1/v/lesson1.mp4").putExtra("name", "第一课");
        Activity screen = Robolectric.buildActivity(ScreeningActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.m_device_list);
        assertEquals(1, list.getAdapter().getCount());
        // Replaces the devices with two new ones. Refresh re-reads DLNAManager, so the count
        // becomes 2 and the first device is gone.
        DLNAManager.clearDevices();
        DLNAManager.addDevice(new DeviceInfo("卧室投影"));
        DLNAManager.addDevice(new DeviceInfo("书房盒子"));
        screen.findViewById(R.id.m_refresh).performClick();
        AppDriver.idle(100);
        assertEquals(2, list.getAdapter().getCount());
        // Tapping row 1 casts to the second device. Its row then shows the casting status, and a
        // success toast appears.
        shadowOf(list).performItemClick(1);
        assertEquals("(投屏中)", status(list, 1));
        assertEquals("投屏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePageCastsThroughTheBridgeAndIsToldTheStatus() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("web_url", AppDriver.server.baseUrl() + "app-xnyw-h5/live");
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        DWebView web = find(page.getWindow().getDecorView(), DWebView.class);
        String ok = "{\"code\":0,\"data\":null}";
        // closeScreening answers code 0 even before any panel is open.
        assertEquals(ok, web.call("closeScreening", "{}"));
        assertEquals(ok, web.call("showScreening", "{\"data\":{\"url\":\"http://127.0.0.1/v/1.mp4\",\"name\":\"第一课\"}}"));
        // the bridge hands the panel to the main thread, which then loads it
        AppDriver.idle(100);
        AppDriver.idle(100);
        ListView list = page.findViewById(R.id.m_device_list);
        // Each poll advances the clock 20 ms until the single device row is laid out.
        assertTrue(AppDriver.await(() -> {
            AppDriver.idle(20);
            return list.getChildCount() == 1;
        }));
        shadowOf(list).performItemClick(0);
        assertEquals("(投屏中)", status(list, 0));
        // The status is pushed to the page as JavaScript calling screeningStatus. Its JSON sits
        // inside a string, which is why the code field appears with escaped quotes.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("screeningStatus"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\\\"code\\\":0"));
        assertEquals(ok, web.call("closeScreening", "{}"));
        // After closing, the row's status is cleared to an empty string and a closed toast is
        // shown.
        assertEquals("", status(list, 0));
        assertEquals("已关闭投屏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUrlThatIsNotHttpShowsItsMessageAndClosesAndLaterCallsDoNotCrash() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("web_url", AppDriver.server.baseUrl() + "app-xnyw-h5/live");
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        DWebView web = find(page.getWindow().getDecorView(), DWebView.class);
        // A non-http URL is rejected with a message instead of listing devices.
        web.call("showScreening", "{\"data\":{\"url\":\"ftp://127.0.0.1/v/1.mp4\",\"name\":\"第一课\"}}");
        AppDriver.idle(100);
        AppDriver.idle(100);
        assertEquals("资源URL错误", ShadowToast.getTextOfLatestToast());
        // Advances the clock 2.1 s, so the panel closes after showing its message. A later
        // closeScreening still answers code 0 without crashing.
        AppDriver.idle(2100);
        assertTrue(!page.findViewById(R.id.m_device_list).isShown());
        assertEquals("{\"code\":0,\"data\":null}", web.call("closeScreening", "{}"));
    }
}
