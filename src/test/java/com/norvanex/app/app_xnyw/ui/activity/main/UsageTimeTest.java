/*
 * Checks that the usage time started on the main screen reaches the H5 page. The test logs in,
 * skips the splash, lets real time pass, calls the page's getUsageStats bridge method, and reads
 * the seconds from the JavaScript the bridge evaluates in reply.
 */
package com.norvanex.app.app_xnyw.ui.activity.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.ui.activity.sync.SyncCourseActivityTest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class UsageTimeTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** Main's first resume starts the logged-in user's usage time; the H5 page reads it through getUsageStats. */
    @Test
    public void theHomePageReadsTodaysUsageTime() throws Exception {
        AppDriver.login("13900000005");
        App.getInstance().setFirstStart(false);
        AppDriver.launch().findViewById(R.id.tv_skip).performClick();
        Activity main = AppDriver.next();
        final long started = System.currentTimeMillis();
        // Busy-waits on System.currentTimeMillis, because advancing the Robolectric clock would
        // not move usage time.
        AppDriver.await(() -> System.currentTimeMillis() - started > 1500); // usage time is wall-clock time
        DWebView web = SyncCourseActivityTest.find(main.getWindow().getDecorView(), DWebView.class);
        // The _dscbstub field names a callback, so the reply arrives as evaluated JavaScript
        // rather than as the return value.
        web.call("getUsageStats", "{\"data\":{},\"_dscbstub\":\"cb\"}");
        // The JSON is embedded as a string inside the script, so the key is followed by a
        // backslash-escaped quote before the colon.
        Matcher m = Pattern.compile("today_usage_time\\\\\":(\\d+)").matcher(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), m.find());
        int seconds = Integer.parseInt(m.group(1));
        // After about 1.5 s, at least one whole second must be counted. The upper bound of 60
        // rejects a millisecond or accumulated value.
        assertTrue(String.valueOf(seconds), seconds >= 1 && seconds < 60);
    }
}
