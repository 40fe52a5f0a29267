package com.norvanex.app.app_xnyw.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.ui.activity.agreement.AgreementActivity;
import com.norvanex.app.app_xnyw.ui.activity.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** A later start: splash skipped to the main screen, the token check one second later. */
    private static Activity mainAfterTokenCheck() throws Exception {
        App.getInstance().setFirstStart(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppDriver.launch().findViewById(R.id.tv_skip).performClick();
        Activity main = AppDriver.next();
        assertEquals(MainActivity.class, main.getClass());
        AppDriver.idle(1000);
        AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return main;
    }

    @Test
    public void anExpiredTokenLogsOutOpensLoginAndClosesOtherScreens() throws Exception {
        App.getInstance().setUserToken("expired-token");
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
        AppDriver.login("13800000061");
        String token = App.getInstance().getUserToken();
        Activity main = mainAfterTokenCheck();
        assertNull(AppDriver.next());
        assertEquals(token, App.getInstance().getUserToken());
        assertFalse(main.isFinishing());
    }
}
