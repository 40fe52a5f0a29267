/*
 * Robolectric tests that drive the app from the splash screen into MainActivity, against a test
 * server that AppDriver starts once per class. The first test skips the splash and checks that the
 * home dialog appears once and is not shown again after a stop and restart. It then routes each
 * tab key through App.openUrl back into the same activity, checks the selected tab and its page
 * URL, and checks the two-press back exit. The other two tests share mainAfterTokenCheck, then
 * check what an expired token does and what a valid token does.
 */
package com.norvanex.app.app_xnyw.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.ui.activity.agreement.AgreementActivity;
import com.norvanex.app.app_xnyw.ui.activity.login.LoginActivity;
import com.norvanex.app.app_xnyw.ui.activity.splash.SplashActivity;
import com.norvanex.app.app_xnyw.utils.UrlFactory;
import com.norvanex.app.app_xnyw.widget.dialog.MainDialog;
import com.lib.core.view.TabFragmentHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class, so every test logs in and loads pages against
        // the same server.
        AppDriver.startServer();
    }

    /** The first WebView under the view (the page's DWebView). */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchByPageBackTwiceExitsHomeDialogOncePerStart() throws Exception {
        // Marks the app as already started, so the launch takes the later-start path with a
        // skippable splash.
        App.getInstance().setFirstStart(false);
        SplashActivity splash = AppDriver.launch();
        // Skip is tapped only after the splash data has arrived.
        AppDriver.await(() -> App.getInstance().getSplashBean() != null);
        splash.findViewById(R.id.tv_skip).performClick();
        // The intent that the skip click started is replayed into a controller, so the test can
        // drive MainActivity's lifecycle step by step.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, start).setup();
        MainActivity main = controller.get();
        AppDriver.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MainDialog && dialog.isShowing());
        dialog.dismiss();
        // Runs a full stop and restart cycle. The latest dialog must still be the same object,
        // which shows no second MainDialog was created.
        controller.pause().stop().restart().start().resume();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);

        TabFragmentHost tabs = main.findViewById(R.id.mTabHost);
        // The three arrays share one index. urls has only three entries because the fourth tab's
        // page URL is not checked, and the titles serve as both tab tags and fragment tags.
        String[] urls = {UrlFactory.homeUrl(), UrlFactory.excellentListUrl(), UrlFactory.readingListUrl()};
        int[] titles = {R.string.home_page, R.string.advanced_page, R.string.read_page, R.string.mine};
        String[] keys = {UrlFactory.homeTab(), UrlFactory.excellentTab(), UrlFactory.readingTab(), UrlFactory.personCenterTab()};
        // Counts down, so every step changes the tab and the loop ends on home. For example, i=3
        // opens the personal-center key, expects the mine title, and skips the URL check.
        for (int i = 3; i >= 0; i--) {
            App.getInstance().openUrl(keys[i]);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            // newIntent delivers the switch to the existing instance rather than creating a second
            // MainActivity.
            controller.newIntent(intent);
            AppDriver.idle(100);
            assertEquals(main.getString(titles[i]), tabs.getCurrentTabTag());
            if (i < 3) {
                Fragment tab = main.getSupportFragmentManager().findFragmentByTag(main.getString(titles[i]));
                assertEquals(urls[i], shadowOf(webView(tab.getView())).getLastLoadedUrl());
            }
        }

        // The first back press only shows the exit toast and leaves the activity running.
        main.onBackPressed();
        AppDriver.idle(100);
        assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press comes right away, with no idle in between, so it counts as the
        // confirming press and finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A later start: splash skipped to the main screen, the token check one second later. */
    private static Activity mainAfterTokenCheck() throws Exception {
        App.getInstance().setFirstStart(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppDriver.launch().findViewById(R.id.tv_skip).performClick();
        // Takes the activity the skip click started. It must be MainActivity and not another
        // splash step.
        Activity main = AppDriver.next();
        assertEquals(MainActivity.class, main.getClass());
        // Moves the clock past the one-second delay before the token check.
        AppDriver.idle(1000);
        // The wait's result is not asserted, so this returns even if no activity is queued. Each
        // caller then checks what, if anything, was started.
        AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return main;
    }

    @Test
    public void anExpiredTokenLogsOutOpensLoginAndClosesOtherScreens() throws Exception {
        // Set before anything launches, so the token check sends a value the server rejects.
        App.getInstance().setUserToken("expired-token");
        // Another screen is opened first, so the test can show that logout closes screens other
        // than main. Its title extra is empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("title", "");
        Activity other = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        Activity main = mainAfterTokenCheck();
        assertEquals(LoginActivity.class, AppDriver.next().getClass());
        assertFalse(App.getInstance().isLoggedIn());
        assertTrue(other.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aValidTokenKeepsTheSession() throws Exception {
        // Logs in through the server, so the stored token is one it accepts. The token is kept to
        // prove it is unchanged afterwards.
        AppDriver.login("13800000061");
        String token = App.getInstance().getUserToken();
        Activity main = mainAfterTokenCheck();
        // No further activity was started: there was no login redirect.
        assertNull(AppDriver.next());
        assertEquals(token, App.getInstance().getUserToken());
        assertFalse(main.isFinishing());
    }
}
