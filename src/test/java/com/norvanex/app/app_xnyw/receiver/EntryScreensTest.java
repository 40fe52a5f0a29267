/*
 * Starts entry components directly with Robolectric against the local server from AppDriver.
 * RenewActivity must show a visible RenewFragment as its first fragment. The push service is
 * created and destroyed, then a login sets the push alias and tags. After the looper runs, the
 * messages logged under the "jiguang" tag must show the registration id, the alias (the app user
 * id) and a tag result. Last, WXEntryActivity must finish right after setup.
 */
package com.norvanex.app.app_xnyw.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.service.JPushService;
import com.norvanex.app.app_xnyw.ui.activity.renew.RenewActivity;
import com.norvanex.app.app_xnyw.ui.activity.renew.RenewFragment;
import com.norvanex.app.app_xnyw.wxapi.WXEntryActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The screens and components nothing in the app starts: Android starts them by explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void renewOpensItsRenewPage() {
        RenewActivity renew = Robolectric.buildActivity(RenewActivity.class).setup().get();
        List<Fragment> pages = renew.getSupportFragmentManager().getFragments();
        assertEquals(RenewFragment.class, pages.get(0).getClass());
        assertTrue(pages.get(0).getView().isShown());
    }

    @Test
    public void pushRunsAndItsReceiverGetsRegistrationAliasAndTagsAndWeChatEntryOpens() throws Exception {
        // Runs the service through create and destroy with its bind action intent.
        Robolectric.buildService(JPushService.class, new Intent("cn.jiguang.user.service.action")).create().destroy();
        AppDriver.login("13800000115");
        App.getInstance().setJPushAlias();
        App.getInstance().setJPushTags();
        // Lets the queued push callbacks run so their log lines exist before they are read.
        AppDriver.idle(100);
        StringBuilder log = new StringBuilder();
        // All messages under the tag go into one string, which doubles as the failure message for
        // each assertion.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("jiguang")) {
            log.append(item.msg).append('\n');
        }
        assertTrue(log.toString(), log.toString().contains("onRegister = " + cn.jpush.android.api.JPushInterface.getRegistrationID(App.getInstance())));
        assertTrue(log.toString(), log.toString().contains("onAliasOperatorResult = ") && log.toString().contains("\"alias\":\"" + App.getInstance().getAppUserId() + "\""));
        assertTrue(log.toString(), log.toString().contains("onTagOperatorResult = "));
        // Finishing right after setup is all that is checked for this screen.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
