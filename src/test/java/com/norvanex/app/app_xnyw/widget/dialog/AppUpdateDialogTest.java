/*
 * Covers AppUpdateDialog. Launched through the splash to MainActivity, the app finds a forced
 * update, downloads it on confirm and hands the file to the package installer through its
 * FileProvider. A second test checks shouldUpdate for each Strategy against the forced and
 * recommended version codes.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.io.File;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.VersionBean;
import com.norvanex.app.app_xnyw.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateDialogTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    private static Dialog updateDialog() {
        // Searches all shown dialogs, since another dialog may be the latest one.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AppUpdateDialog) {
                return shown;
            }
        }
        // Null until an update dialog has been shown.
        return null;
    }

    @Test
    public void mainChecksTheVersionAndConfirmDownloadsAndInstalls() throws Exception {
        App.getInstance().setFirstStart(false);
        App.getInstance().setPhoneStart(false);
        AppDriver.launch().findViewById(R.id.tv_skip).performClick();
        MainActivity main = (MainActivity) AppDriver.next();
        // Idles 5.1 s of looper time so that timed work queued by MainActivity can run before the
        // wait for the dialog.
        AppDriver.idle(5100);
        assertTrue(AppDriver.await(() -> updateDialog() != null));
        Dialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        // The app (version code 1) is below the server's forced version: no cancel.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.ivCancel).getVisibility());
        // It is not cancelable either, so back cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        // The title carries the server's version name, 1.3.0.
        assertEquals("发现新版本1.3.0", ((android.widget.TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());

        dialog.findViewById(R.id.tvConfirm).performClick();
        // Confirming switches the dialog to its progress view.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mProgressContent).getVisibility());
        // Cleared so that the first activity started after this point is the installer.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The downloader hands its results to the main thread in timed batches.
        AppDriver.await(() -> {
            AppDriver.idle(50);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The APK mime type that the package installer is opened with.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the download through the app's FileProvider.
        assertEquals("content://" + main.getPackageName() + ".fileprovider/update/app_xnyw1.3.0.apk", install.getData().toString());
        // The URI's last segment names the file in the external cache dir, and that file must be
        // non-empty.
        assertTrue(new File(main.getExternalCacheDir(), install.getData().getLastPathSegment()).length() > 0);
        // The dialog closes once the installer starts.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void autoAtMostOnceADayManualEachTimeNewestNever() {
        VersionBean bean = new VersionBean();
        // Forced version 10 and recommended version 5, both above the app's version code 1.
        bean.nowUpdateVersionCode = 10;
        bean.recommendUpdateVersionCode = 5;
        AppUpdateDialog auto = new AppUpdateDialog(App.getInstance(), bean, AppUpdateDialog.Strategy.AUTO);
        // AUTO agrees at first.
        assertTrue(auto.shouldUpdate());
        // Once this one is shown, a new AUTO dialog on the same day declines.
        auto.show();
        assertFalse(new AppUpdateDialog(App.getInstance(), bean, AppUpdateDialog.Strategy.AUTO).shouldUpdate());
        // MANUAL ignores the daily limit.
        assertTrue(new AppUpdateDialog(App.getInstance(), bean, AppUpdateDialog.Strategy.MANUAL).shouldUpdate());
        bean.recommendUpdateVersionCode = 0;
        // With no recommended version, AUTO still declines.
        assertFalse(new AppUpdateDialog(App.getInstance(), bean, AppUpdateDialog.Strategy.AUTO).shouldUpdate());
        // The forced code 1 equals the app's own, so even MANUAL declines, since nothing is newer.
        bean.nowUpdateVersionCode = 1;
        assertFalse(new AppUpdateDialog(App.getInstance(), bean, AppUpdateDialog.Strategy.MANUAL).shouldUpdate());
    }
}
