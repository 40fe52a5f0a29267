/*
 * Drives the login flow against the local server through several helpers. openLogin goes through
 * the first-start guide to LoginActivity, and fragment finds the LoginFragment in its container.
 * shownAgreement waits for agreement text and returns it as "title: content". requestCode asks for
 * an SMS code and types the code the server recorded. userOnServer reads the server's user JSON
 * for a token. The tests cover consent-dialog links and refusal, the missing-agreement text, the
 * phone check and the 60-second lock, and a full first login. They also cover login attempts
 * without consent or with a wrong code, and a later login that posts the login event.
 */
package com.norvanex.app.app_xnyw.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.http.RxManager;
import com.norvanex.app.app_xnyw.ui.activity.agreement.AgreementActivity;
import com.norvanex.app.app_xnyw.ui.activity.grade.SelectGradeActivity;
import com.norvanex.app.app_xnyw.ui.activity.welcome.WelcomeActivity;
import com.norvanex.app.app_xnyw.ui.activity.welcome.WelcomeActivityTest;
import com.norvanex.app.app_xnyw.utils.UsageStatsDBHelper;
import com.norvanex.app.app_xnyw.widget.dialog.AlertDialog;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import cn.jpush.android.api.JPushInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** The first start through splash and guide to the login page. */
    private static LoginActivity openLogin() throws Exception {
        WelcomeActivity guide = WelcomeActivityTest.guideAtLastPage();
        // Clicking guide page 2, the last one, opens the login screen.
        WelcomeActivityTest.page(guide, 2).performClick();
        return (LoginActivity) AppDriver.next();
    }

    private static LoginFragment fragment(LoginActivity activity) {
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.m_container);
    }

    private static String shownAgreement(Activity activity) throws Exception {
        // Waits until the content view exists and is filled, since agreement text may load after
        // the screen opens.
        AppDriver.await(() -> activity.findViewById(R.id.tvContent) != null
                && ((TextView) activity.findViewById(R.id.tvContent)).getText().length() > 0);
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText() + ": "
                + ((TextView) activity.findViewById(R.id.tvContent)).getText();
    }

    /** Types the phone, asks for the code and types the code the server sent. */
    private static String requestCode(LoginFragment login, String phone) throws Exception {
        login.etPhone.setText(phone);
        login.btnCode.performClick();
        // The button turning disabled marks the code as sent and the countdown as started.
        AppDriver.await(() -> !login.btnCode.isEnabled());
        // Reads the code the server recorded for that phone, which is also returned to the caller.
        login.etCode.setText(AppDriver.server.lastCode(phone));
        return AppDriver.server.lastCode(phone);
    }

    private static String userOnServer(String token) throws Exception {
        // Asks the server directly with a plain URLConnection, bypassing the app's interceptors,
        // with the token set by hand.
        URLConnection request = new URL(AppDriver.server.baseUrl() + "app-xnyw-api/get-user-info").openConnection();
        request.setRequestProperty("token", token);
        try (Scanner in = new Scanner(request.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response body.
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void consentDialogAndLoginPageLinksShowTheAgreements() throws Exception {
        LoginActivity activity = openLogin();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        TextView message = consent.findViewById(R.id.tv_content);
        // The consent text holds clickable spans, the first for the user agreement and the second
        // for the privacy agreement.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        links[0].onClick(message);
        assertTrue(shownAgreement(AppDriver.next()).startsWith("用户协议: 用户协议"));
        links[1].onClick(message);
        assertTrue(shownAgreement(AppDriver.next()).startsWith("隐私协议: 隐私协议"));
        TextView agree = consent.findViewById(R.id.tv_right_btn);
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        assertFalse(consent.isShowing());
        // Agreeing closes only the dialog; the login screen stays.
        assertFalse(activity.isFinishing());

        LoginFragment login = fragment(activity);
        login.tvAgreement.performClick();
        // On the login page the agreements appear inside the login activity itself, so its own
        // views are read and back returns to the form.
        assertTrue(shownAgreement(activity).contains("欢迎使用"));
        activity.onBackPressed();
        AppDriver.idle(100);
        login.tvAgreement2.performClick();
        assertTrue(shownAgreement(activity).startsWith("隐私协议: 隐私协议"));
    }

    @Test
    public void refusingTheAgreementsClosesTheApp() throws Exception {
        LoginActivity activity = openLogin();
        TextView refuse = ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn);
        assertEquals("不同意并退出", refuse.getText().toString());
        refuse.performClick();
        assertTrue(activity.isFinishing());
        // Refusal finishes the screen and also kills the process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void anAgreementTheSettingLacksShowsTheEmptyText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("title", "《会员协议》");
        Activity activity = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        // The title extra "《会员协议》" is shown without its brackets, and no content gives the
        // placeholder text.
        assertEquals("会员协议: 暂无协议内容", shownAgreement(activity));
    }

    @Test
    public void smsCodeOnlyForAValidNumberThenSixtySecondLock() throws Exception {
        LoginFragment login = fragment(openLogin());
        // Ten digits, rejected before any request, so the button stays enabled.
        login.etPhone.setText("2380000003");
        login.btnCode.performClick();
        AppDriver.idle(500);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(login.btnCode.isEnabled());

        requestCode(login, "13800000003");
        // The server's codes are 4 digits long.
        assertEquals(4, AppDriver.server.lastCode("13800000003").length());
        assertEquals("60s", login.btnCode.getText().toString());
        // The lock is 60 s: at 58 s it is still disabled, and at 62 s it is enabled again with the
        // label reset.
        AppDriver.idle(58000);
        assertFalse(login.btnCode.isEnabled());
        AppDriver.idle(4000);
        assertTrue(login.btnCode.isEnabled());
        assertEquals("发送验证码", login.btnCode.getText().toString());
    }

    @Test
    public void firstLoginKeepsTheSessionLoadsTheUserAndGoesToGradeSelection() throws Exception {
        LoginActivity activity = openLogin();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick(); // 同意
        LoginFragment login = fragment(activity);
        requestCode(login, "13800000004");
        // The agreement box must be ticked before the next button turns enabled.
        login.mAgreementCheckBox.performClick();
        AppDriver.idle(100);
        assertTrue(login.btnNext.isEnabled());
        login.btnNext.performClick();
        AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(SelectGradeActivity.class, AppDriver.next().getClass());
        assertTrue(activity.isFinishing());

        App app = App.getInstance();
        assertEquals("13800000004", app.getUserInfo().phone);
        assertEquals(app.getAppUserId(), app.getUserInfo().userId);
        // The phone is also kept in the "app_xnyw" preferences (mode 0 is MODE_PRIVATE) under
        // user_phone.
        assertEquals("13800000004", app.getSharedPreferences("app_xnyw", 0).getString("user_phone", ""));
        assertTrue(app.isLoggedIn());
        UsageStatsDBHelper stats = new UsageStatsDBHelper(app);
        // Exactly one "start" usage row is stored for the new user.
        assertEquals(1, DatabaseUtils.queryNumEntries(stats.getReadableDatabase(), "usage_stats",
                "user_id = ? and title = 'start'", new String[]{app.getAppUserId()}));
        stats.close();
        String registration = "\"push_registration_id\":\"" + JPushInterface.getRegistrationID(app) + "\"";
        // The push registration id reaches the server after login, so it is polled through
        // userOnServer.
        assertTrue(AppDriver.await(() -> userOnServer(app.getUserToken()).contains(registration)));
        List<String> pushLogs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("jiguang")) {
            // Keeps each push log message's first word, the callback name, up to the first space.
            pushLogs.add(item.msg.substring(0, item.msg.indexOf(' ')));
        }
        assertTrue(pushLogs.toString(), pushLogs.contains("onAliasOperatorResult") && pushLogs.contains("onTagOperatorResult"));
    }

    @Test
    public void noConsentOrAWrongCodeLogsNobodyIn() throws Exception {
        LoginActivity activity = openLogin();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick(); // 同意
        LoginFragment login = fragment(activity);
        String code = requestCode(login, "13800000005");
        // With the agreement box unticked, next opens an AlertDialog instead of logging in.
        login.btnNext.performClick();
        AppDriver.idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Picks a 4-digit value that always differs from the code that was sent.
        login.etCode.setText(code.equals("1234") ? "4321" : "1234");
        login.mAgreementCheckBox.performClick();
        AppDriver.idle(100);
        login.btnNext.performClick();
        assertTrue(AppDriver.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(App.getInstance().isLoggedIn());
        // A failed login starts no screen.
        assertNull(AppDriver.next());
    }

    @Test
    public void laterLoginPostsTheLoginEventAndClosesThePage() throws Exception {
        // A later start makes a successful login close the page and post an event instead of
        // moving on to grade selection.
        App.getInstance().setFirstStart(false);
        List<Object> events = new ArrayList<>();
        new RxManager().subscribe("rxManager_Login", events::add);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFragment login = fragment(activity);
        requestCode(login, "13800000006");
        login.mAgreementCheckBox.performClick();
        AppDriver.idle(100);
        login.btnNext.performClick();
        assertTrue(AppDriver.await(() -> activity.isFinishing()));
        // Exactly one login event reaches the subscriber, and no next screen is started.
        assertEquals(1, events.size());
        assertNull(AppDriver.next());
    }
}
