package com.norvanex.app.app_xnyw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.ui.activity.login.LoginModel;
import com.norvanex.app.app_xnyw.ui.activity.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandinServer;

/**
 * Runs the app as Android would under Robolectric: the stand-in server on this machine, the app's
 * host settings pointed at it, the launcher activity started, and each activity the app starts
 * launched in turn.
 */
public final class AppDriver {

    public static StandinServer server;

    private AppDriver() {
    }

    /** Starts the stand-in server once and points the app's hosts at it; call before the app starts. */
    public static StandinServer startServer() throws Exception {
        if (server == null) {
            server = new StandinServer(Integer.getInteger("standin.port", 0));
            server.start();
            System.setProperty("xnyw.api.host", server.baseUrl());
            System.setProperty("xnyw.stats.host", server.baseUrl().replaceAll("/$", ""));
            System.setProperty("xnyw.h5.host", server.baseUrl().replaceAll("/$", ""));
        }
        return server;
    }

    /** Starts the launcher activity from a launcher intent. */
    public static SplashActivity launch() throws Exception {
        // ButterKnife's click debounce is a static flag re-enabled by a posted task; a test that
        // ended before that task ran would leave clicks off for the next one.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The event bus is a static singleton: screens an earlier test left alive would still hear it.
        java.lang.reflect.Field bus = com.norvanex.app.app_xnyw.http.RxBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** The next activity the app started, created and resumed; null when none was started. */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Logs a phone in through the app's own login model against the stand-in server (the SMS code
     * read from the server), keeping the session in App as the login screen does.
     */
    public static void login(final String phone) throws Exception {
        final LoginModel model = new LoginModel();
        final List<BaseBean> replies = new ArrayList<>();
        model.loginByPhone(phone).subscribe(replies::add);
        await(() -> replies.size() == 1);
        model.loginByAuthCode(phone, server.lastCode(phone)).subscribe(bean -> {
            App.getInstance().setUserToken(bean.data.token);
            App.getInstance().setUserId(bean.data.user_id);
            replies.add(bean);
        });
        await(() -> replies.size() == 2);
    }

    /** Lets the main looper's clock run on by the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
