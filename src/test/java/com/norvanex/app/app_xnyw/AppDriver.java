package com.norvanex.app.app_xnyw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadProperties;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.ui.activity.login.LoginModel;
import com.norvanex.app.app_xnyw.ui.activity.splash.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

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
        // The server lives once per JVM; later calls return the same one, whatever port they ask
        // for.
        if (server == null) {
            // The port comes from the standin.port property and is 0 when that is unset.
            server = new StandinServer(Integer.getInteger("standin.port", 0));
            server.start();
            // The API host keeps the server's trailing slash; the stats and H5 hosts have one
            // trailing slash removed. UrlFactory.h5Url adds its own slash.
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
        // The field is static, so the receiver is null.
        enabled.setBoolean(null, true);
        // The event bus is a static singleton: screens an earlier test left alive would still hear it.
        java.lang.reflect.Field bus = com.norvanex.app.app_xnyw.http.RxBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Runs before the activity is built, so the raw sounds, service binding and FileDownloader
        // setup exist by SplashActivity's onCreate.
        host();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, postCreate and resume, and makes it
        // visible.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * What Android does and Robolectric doesn't: a bind to a service that the manifest declares
     * binds that service (starts: {@link HostContext}), and the media player plays the app's raw
     * sounds, WAVs, for their length (Robolectric forgets them after each test).
     */
    private static void host() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        android.content.Context app = RuntimeEnvironment.getApplication();
        // One process here: FileDownloader's service, which the manifest puts in a process of its
        // own, runs in the app's (in one JVM the two would share the library's message flow).
        FileDownloadHelper.holdContext(app);
        // The field is private, so it is set by reflection on the properties singleton.
        ReflectionHelpers.setField(FileDownloadProperties.getImpl(), "processNonSeparate", true);
        // Every raw resource is read as a WAV with a canonical 44-byte header; a shorter file
        // makes readFully throw EOFException.
        for (Field f : R.raw.class.getFields()) {
            byte[] header = new byte[44];
            try (InputStream in = app.getResources().openRawResource(f.getInt(null))) {
                new DataInputStream(in).readFully(header);
            }
            ByteBuffer wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + f.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo((int) (wav.getInt(40) * 1000L / wav.getInt(28)), 0));
        }
    }

    /**
     * The media player as Android plays a looping sound (named in robolectric.properties):
     * Robolectric's restart at the loop's end schedules the next playback event here and again
     * once the end event returns, doubling the pending events on every loop; a start drops them.
     */
    @Implements(MediaPlayer.class)
    public static class HostMediaPlayer extends ShadowMediaPlayer {

        @Override
        public void doStart() {
            // Must come before super.doStart, which schedules the new run's events; removing after
            // it would drop those too.
            ReflectionHelpers.<Handler>getField(this, "handler").removeMessages(MEDIA_EVENT);
            super.doStart();
        }

        @Resetter
        public static void reset() {
            // Robolectric runs this between tests; the WAV durations go with it, which is why
            // host() adds them again.
            ShadowMediaPlayer.resetStaticState();
        }
    }

    /**
     * Android runs a service that the manifest declares when the app starts it (named in
     * robolectric.properties); Robolectric only records the start. Created once, then each start
     * reaches onStartCommand, on the main thread.
     */
    /**
     * A WebView loads the page it is given and tells its clients as it goes, as Android's does
     * (named in robolectric.properties; Robolectric's calls no client unless told).
     */
    @Implements(WebView.class)
    public static class HostWebView extends ShadowWebView {

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            // The clients hear of the load before super records the url.
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url, headers);
        }
    }

    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class HostContext extends ShadowContextImpl {

        /**
         * One controller per component, so onCreate runs once until the reset between tests.
         */
        private static final Map<ComponentName, ServiceController<? extends Service>> RUNNING = new HashMap<>();
        private static int startId;

        @Override
        @Implementation
        protected ComponentName startService(final Intent intent) {
            // super still records the start, so the shadow's started-service queue works as
            // before.
            ComponentName name = super.startService(intent);
            final ResolveInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            // resolveService gives null when no service matches; services of other packages are
            // only recorded.
            if (declared != null && declared.serviceInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                // Posted to the main looper, so the service is created and started only after
                // startService returns, when the looper next idles.
                new Handler(Looper.getMainLooper()).post(() -> {
                    ComponentName service = new ComponentName(declared.serviceInfo.packageName, declared.serviceInfo.name);
                    if (!RUNNING.containsKey(service)) {
                        RUNNING.put(service, Robolectric.buildService(ReflectionHelpers.loadClass(
                                HostContext.class.getClassLoader(), service.getClassName()).asSubclass(Service.class), intent).create());
                    }
                    // withIntent makes onStartCommand see this start's intent. startId counts from
                    // 1 across all services and is reset between tests.
                    RUNNING.get(service).withIntent(intent).startCommand(0, ++startId);
                });
            }
            return name;
        }

        @Resetter
        public static void reset() {
            ShadowContextImpl.reset();
            // Clears the running controllers so the next test creates its services anew.
            RUNNING.clear();
            startId = 0;
        }
    }

    /** The next activity the app started, created and resumed; null when none was started. */
    public static Activity next() throws Exception {
        // This takes the intent off Robolectric's queue, so each started activity is returned
        // once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An implicit intent, such as the installer's ACTION_VIEW, has no component; it is dropped
        // and null is returned.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // Run again so this activity finds the same host setup the launcher had.
        host();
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
        model.requestAuthCode(phone).subscribe(replies::add);
        await(() -> replies.size() == 1);
        // lastCode is read only after the first reply, once the server has issued the code.
        model.loginByAuthCode(phone, server.lastCode(phone)).subscribe(bean -> {
            // The token and id are stored before the reply is added, so when the await ends the
            // session is already in App.
            App.getInstance().setUserToken(bean.data.token);
            App.getInstance().setUserId(bean.data.user_id);
            replies.add(bean);
        });
        await(() -> replies.size() == 2);
    }

    /** Lets the main looper's clock run on by the given time. */
    public static void idle(long millis) {
        // Runs every task that falls due within that time, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads), up to 10 s. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // 500 passes of 20 ms sleep make about 10 s plus the idle time. On timeout it returns
        // false rather than throwing, so callers must check the result.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so callbacks posted to the main thread
            // have run by then.
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
