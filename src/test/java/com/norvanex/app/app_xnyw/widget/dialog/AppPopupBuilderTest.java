/*
 * Runs the page popups that AppPopupBuilder loads for a URL. The home page shows an AppNormalPopup
 * when it first opens, and its quiet time blocks a repeat until the stored time is moved back 1441
 * minutes. The popup's image opens the linked page in WebViewActivity. A review page gets an
 * AppBottomPopup that its image dismisses, and an unknown style shows nothing. ShadowDialog's list
 * of shown dialogs counts every popup.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.http.RxManager;
import com.norvanex.app.app_xnyw.ui.activity.webview.WebViewActivity;
import com.norvanex.app.app_xnyw.utils.UrlFactory;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppPopupBuilderTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void reset() {
        // The test routes the io scheduler to trampoline; resetting keeps that from carrying over
        // into later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void pagePopupShowsOnceInItsQuietTimeAndItsLinkOpensThePage() throws Exception {
        App.getInstance().openUrl(UrlFactory.homeUrl());
        WebViewActivity home = (WebViewActivity) AppDriver.next();
        // Idles 1.1 s, then waits for the first dialog.
        AppDriver.idle(1100);
        AppDriver.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof AppNormalPopup && popup.isShowing());
        // This popup has a visible close button.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.m_close).getVisibility());

        // Within the quiet time the same page shows no popup; after it, the popup shows again.
        // (Server calls run on this thread here, so the reply has come once the looper is idle.)
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // A separate RxManager for the direct loadAndShow calls.
        RxManager rxManager = new RxManager();
        AppPopupBuilder.loadAndShow(home, rxManager, UrlFactory.homeUrl(), "");
        AppDriver.idle(100);
        // Still only the first popup, because the home page is within its quiet time.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // 1441 × 60 × 1000 ms puts the stored time one day and one minute before now.
        App.getInstance().setPopupQuietTime("home_invite", System.currentTimeMillis() - 1441 * 60 * 1000L);
        AppPopupBuilder.loadAndShow(home, rxManager, UrlFactory.homeUrl(), "");
        AppDriver.idle(100);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppNormalPopup);

        // The image carries the invitation link.
        ShadowDialog.getLatestDialog().findViewById(R.id.m_image_content).performClick();
        // Started through the application context, so the application's shadow holds the intent.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/app-xnyw-h5/invitation-friend", page.getStringExtra("web_url"));
        // Opening the link dismisses the popup.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The review page's popup is a bottom one; its image closes it.
        AppPopupBuilder.loadAndShow(home, rxManager, "https://portal.example/review", "");
        AppDriver.idle(100);
        Dialog bottom = ShadowDialog.getLatestDialog();
        assertTrue(bottom instanceof AppBottomPopup && bottom.isShowing());
        bottom.findViewById(R.id.m_image_content).performClick();
        assertFalse(bottom.isShowing());

        // A style this app doesn't know shows nothing.
        int shown = ShadowDialog.getShownDialogs().size();
        // The count is taken first; the live list's popup uses a style the app doesn't handle.
        AppPopupBuilder.loadAndShow(home, rxManager, UrlFactory.liveListUrl(), "");
        AppDriver.idle(100);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

    }
}
