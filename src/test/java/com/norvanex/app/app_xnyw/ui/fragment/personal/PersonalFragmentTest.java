/*
 * Tests of the personal tab on the main screen, reached by a later start and a skip. Logged out,
 * they check the login prompt. Logged in, they check the profile from the server, a VIP badge
 * after a paid month order, the invite page, and logout confirmed or cancelled. An expired VIP is
 * fed straight into showUserInfo without the server.
 */
package com.norvanex.app.app_xnyw.ui.fragment.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lib.core.view.TabFragmentHost;
import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.ui.activity.login.LoginActivity;
import com.norvanex.app.app_xnyw.ui.activity.main.MainActivity;
import com.norvanex.app.app_xnyw.ui.activity.splash.SplashActivity;
import com.norvanex.app.app_xnyw.utils.UrlFactory;

import android.support.v4.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** A later start to the main screen, switched to the personal tab. */
    public static PersonalFragment openPersonalTab() throws Exception {
        // With first start cleared, the skip leads to MainActivity. Index 3 is the tab tagged with
        // the "mine" title, and idling lets its fragment attach before the lookup.
        App.getInstance().setFirstStart(false);
        SplashActivity splash = AppDriver.launch();
        splash.findViewById(R.id.tv_skip).performClick();
        FragmentActivity main = (FragmentActivity) AppDriver.next();
        TabFragmentHost tabs = main.findViewById(R.id.mTabHost);
        tabs.setCurrentTab(3);
        AppDriver.idle(100);
        return (PersonalFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.mine));
    }

    @Test
    public void loggedOutPromptOpensLogin() throws Exception {
        PersonalFragment personal = openPersonalTab();
        assertEquals(View.VISIBLE, personal.mNotLoginContent.getVisibility());
        personal.getView().findViewById(R.id.m_not_login_username).performClick();
        Activity next = AppDriver.next();
        assertEquals(LoginActivity.class, next.getClass());
    }

    @Test
    public void loggedInShowsTheUserVipInviteAndLogsOut() throws Exception {
        AppDriver.login("13800000011");
        PersonalFragment personal = openPersonalTab();
        // Waits for the user info request; the other fields are filled from the same reply.
        assertTrue(AppDriver.await(() -> "学员0011".equals(personal.mUserName.getText().toString())));
        assertEquals("13800000011", personal.mPhone.getText().toString());
        assertEquals("一年级", personal.mGrade.getText().toString());
        assertEquals(View.GONE, personal.mVipBadge.getVisibility());
        assertEquals(View.VISIBLE, personal.mRenewContent.getVisibility());

        // Creates a month VIP order through the API and blocks for it, marks it paid on the
        // server, then reopens the tab to fetch fresh info.
        Integer order = App.api.createVipCardOrder(App.getInstance().getAppUserId(), "month").blockingFirst().data.orderId;
        assertTrue(AppDriver.server.markPaid(String.valueOf(order)));
        PersonalFragment again = openPersonalTab();
        // After payment the badge shows 30 days and the renew block is hidden.
        assertTrue(AppDriver.await(() -> "30天".equals(again.mVipBadgeText.getText().toString())));
        assertEquals(View.VISIBLE, again.mVipBadge.getVisibility());
        assertEquals(View.GONE, again.mRenewContent.getVisibility());

        again.mInvite.performClick();
        android.content.Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The invite button opens a web page whose URL travels in the "web_url" extra.
        assertEquals(UrlFactory.invitationFriendUrl(), web.getStringExtra("web_url"));

        AppDriver.idle(10);
        again.mLogout.performClick();
        AppDriver.idle(10); // lets ButterKnife's debounce take clicks again
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The left button confirms logout, and the fragment switches to its logged-out view.
        confirm.findViewById(R.id.tv_left_btn).performClick();
        assertFalse(App.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, again.mNotLoginContent.getVisibility());
        assertEquals(View.GONE, again.mLoginContent.getVisibility());
    }

    @Test
    public void expiredVipShowsExpiredBadgeAndCancelKeepsTheSession() throws Exception {
        AppDriver.login("13800000013");
        PersonalFragment personal = openPersonalTab();
        // A bean built locally: a negative remainDays shows the expired badge, and isRemindBuyVip
        // 1 keeps the renew block visible.
        com.norvanex.app.app_xnyw.bean.UserInfoBean expired = new com.norvanex.app.app_xnyw.bean.UserInfoBean();
        expired.appXnywDueDate = "2020-01-01";
        expired.remainDays = -3;
        expired.isRemindBuyVip = 1;
        personal.showUserInfo(expired);
        assertEquals("已过期", personal.mVipBadgeText.getText().toString());
        assertEquals(View.VISIBLE, personal.mVipBadge.getVisibility());
        assertEquals(View.VISIBLE, personal.mRenewContent.getVisibility());

        personal.mLogout.performClick();
        AppDriver.idle(10);
        // The right button cancels, so the session and the logged-in view remain.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        assertTrue(App.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, personal.mLoginContent.getVisibility());
    }
}
