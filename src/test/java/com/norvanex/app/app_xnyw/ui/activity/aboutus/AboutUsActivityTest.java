/*
 * Walks from launch to the about screen on a later, non-phone start: skip on the splash screen,
 * open MainActivity, switch to tab 3 and tap the about item. It checks the version label, and that
 * each agreement row starts AgreementActivity with the matching title extra. Tapping update toasts
 * "检测中", and the server's answer opens an AppUpdateDialog. Passing showVersion a bean with version
 * code 1 then gives the "already latest" toast.
 */
package com.norvanex.app.app_xnyw.ui.activity.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.bean.VersionBean;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.ui.activity.agreement.AgreementActivity;
import com.norvanex.app.app_xnyw.ui.activity.main.MainActivity;
import com.norvanex.app.app_xnyw.widget.dialog.AppUpdateDialog;

import com.lib.core.view.TabFragmentHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void versionAgreementsAndUpdateCheck() throws Exception {
        // Both flags cleared so that skip leads straight to MainActivity, as the cast on the next
        // screen requires.
        App.getInstance().setFirstStart(false);
        App.getInstance().setPhoneStart(false);
        AppDriver.launch().findViewById(R.id.tv_skip).performClick();
        MainActivity main = (MainActivity) AppDriver.next();
        ((TabFragmentHost) main.findViewById(R.id.mTabHost)).setCurrentTab(3);
        // Lets the selected tab's fragment attach before its view is clicked.
        AppDriver.idle(100);
        main.findViewById(R.id.m_about_us).performClick();
        AboutUsActivity about = (AboutUsActivity) AppDriver.next();
        assertEquals("当前版本 V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        int[] agreements = {R.id.m_user_agreement, R.id.m_privacy_agreement};
        int[] titles = {R.string.user_agreement, R.string.privacy_agreement};
        // The two arrays are read in step: row i must open the agreement titled with string i.
        for (int i = 0; i < 2; i++) {
            about.findViewById(agreements[i]).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(about.getString(titles[i]), intent.getStringExtra("title"));
        }

        about.findViewById(R.id.tv_update_btn).performClick();
        assertEquals("检测中", ShadowToast.getTextOfLatestToast());
        // The update check is answered by the local server, so its dialog appears only after
        // waiting.
        AppDriver.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        VersionBean same = new VersionBean();
        // A bean whose nowUpdateVersionCode is 1 is treated as no newer version, as the toast
        // below shows.
        same.nowUpdateVersionCode = 1;
        about.showVersion(same);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
