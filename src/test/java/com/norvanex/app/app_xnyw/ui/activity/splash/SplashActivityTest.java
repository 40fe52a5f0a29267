/*
 * Robolectric tests that drive the splash screen against a local server, which AppDriver starts
 * once per class. A first start shows the countdown and hands over to the guide. A later start
 * skips straight to the main screen. A splash request that fails still moves on to the guide. The
 * last test stops the shared server, so it restarts it before returning.
 */
package com.norvanex.app.app_xnyw.ui.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.ui.activity.main.MainActivity;
import com.norvanex.app.app_xnyw.ui.activity.welcome.WelcomeActivity;
import com.lib.core.view.TabFragmentHost;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void firstStartShowsTheSplashCountsDownThenTheGuide() throws Exception {
        final SplashActivity splash = AppDriver.launch();
        // Waits for the splash request to store its bean before reading the skip label, so the
        // countdown text is checked against a screen that has its data.
        assertTrue(AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.getInstance().getSplashBean() != null;
            }
        }));
        assertEquals("3s 跳过", splash.tv_skip.getText().toString());
        // 3100 ms covers the 3-second countdown plus a 100 ms margin, so the timer has fired and
        // started the next activity.
        AppDriver.idle(3100);
        Activity next = AppDriver.next();
        assertEquals(WelcomeActivity.class, next.getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartSkipsToTheMainScreenWithFourTabs() throws Exception {
        // With first start cleared, the skip leads to MainActivity rather than the guide.
        App.getInstance().setFirstStart(false);
        SplashActivity splash = AppDriver.launch();
        splash.tv_skip.performClick();
        Activity main = AppDriver.next();
        assertEquals(MainActivity.class, main.getClass());
        TabFragmentHost tabs = main.findViewById(R.id.mTabHost);
        // Each of the four tab titles must be registered as a tab spec, using the title string as
        // its tag.
        for (int title : new int[]{R.string.home_page, R.string.advanced_page, R.string.read_page, R.string.mine}) {
            assertNotNull(shadowOf(tabs).getSpecByTag(main.getString(title)));
        }
        assertEquals(main.getString(R.string.home_page), tabs.getCurrentTabTag());
    }

    @Test
    public void aFailedSplashRequestStillGoesOn() throws Exception {
        // Stopping the server makes the splash request fail while the countdown still runs.
        AppDriver.server.stop();
        try {
            SplashActivity splash = AppDriver.launch();
            AppDriver.idle(3100);
            assertEquals(WelcomeActivity.class, AppDriver.next().getClass());
            assertNull(App.getInstance().getSplashBean());
            assertTrue(splash.isFinishing());
        } finally {
            AppDriver.server = null;
            AppDriver.startServer();
        }
    }
}
