/*
 * Application object that builds the shared Retrofit service at startup, keeps session, user,
 * course and device state in one private SharedPreferences file, and routes URLs and page keys to
 * screens. onCreate must run before any static accessor, because it sets instance, the preferences
 * and api/apiService. The user info and course beans are cached in fields and read back lazily
 * from JSON in the preferences, while the splash bean and the cold-start flag live only in memory.
 * Lifecycle callbacks keep a list of created, not yet destroyed activities, and
 * finishActivitiesExcept walks that list.
 */
package com.norvanex.app.app_xnyw.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.SplashBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.http.OkHttpInterceptor;
import com.norvanex.app.app_xnyw.http.RxSchedulers;
import com.norvanex.app.app_xnyw.http.RxSubscriber;
import com.norvanex.app.app_xnyw.http.ServerAPI;
import com.norvanex.app.app_xnyw.ui.activity.main.MainActivity;
import com.norvanex.app.app_xnyw.ui.activity.sync.SyncCourseActivity;
import com.norvanex.app.app_xnyw.ui.activity.webview.WebViewActivity;
import com.norvanex.app.app_xnyw.utils.UrlFactory;
import com.lib.core.baseapp.BaseApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import cn.jpush.android.api.JPushInterface;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: the server API, the session and user state (kept in SharedPreferences across
 * restarts), page routing, popup quiet times, the open activities and the push calls.
 * The hosts are settings (system properties xnyw.api.host, xnyw.stats.host, xnyw.h5.host), so a run
 * can point the app at a server on this machine.
 */
public class App extends BaseApplication {

    /**
     * Default stats host. The interceptor in createApi rewrites request URLs that start with it
     * when the xnyw.stats.host property names a different host.
     */
    public static final String STATS_HOST = "https://stats.example";
    /**
     * Both fields hold the same instance, assigned together in onCreate, and are null before it
     * runs.
     */
    public static ServerAPI api;
    public static ServerAPI apiService;

    /**
     * Set in onCreate. Static helpers such as logout and getResString dereference it, so calling
     * them earlier throws NullPointerException.
     */
    private static App instance;
    private final Gson gson = new Gson();
    /**
     * Holds the activities between onActivityCreated and onActivityDestroyed, in creation order,
     * and is read by finishActivitiesExcept.
     */
    private final List<Activity> activities = new ArrayList<>();
    private SharedPreferences preferences;
    private UserInfoBean userInfo;
    private CourseBean courseBean;
    private SplashBean splashBean;
    /**
     * Starts true in each new process, changes only through setPhoneStart and is never persisted.
     */
    private boolean phoneStart = true;

    public static App getInstance() {
        return instance;
    }

    /**
     * Retrofit reads this once as its base URL in createApi, so a later property change does not
     * affect the built service. Retrofit rejects a base URL that does not end in "/", which the
     * default does.
     */
    public static String getApiHost() {
        return System.getProperty("xnyw.api.host", "https://app.example/");
    }

    /**
     * Unlike getApiHost, the interceptor reads this on every request, so the property can change
     * while the app runs.
     */
    public static String getStatsHost() {
        return System.getProperty("xnyw.stats.host", STATS_HOST);
    }

    public static String getH5Host() {
        return System.getProperty("xnyw.h5.host", "https://app.example");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Opened before createApi and the push init, so every preference-backed getter works once
        // onCreate returns.
        preferences = getSharedPreferences("app_xnyw", Context.MODE_PRIVATE);
        api = apiService = createApi();
        JPushInterface.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    private ServerAPI createApi() {
        // Application interceptors run in the order they are added, so OkHttpInterceptor sees each
        // request before the stats-host rewrite.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new OkHttpInterceptor())
                .addInterceptor(new Interceptor() {
                    // Sends the calls named on the stats host to the host its setting gives.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String url = request.url().toString();
                        // Skipped when the property is unset, since it then defaults to
                        // STATS_HOST, or when it equals STATS_HOST. Example: with the property set
                        // to H, STATS_HOST + "/a/b?x=1" becomes H + "/a/b?x=1", keeping path and
                        // query.
                        if (url.startsWith(STATS_HOST) && !STATS_HOST.equals(getStatsHost())) {
                            // HttpUrl.get throws IllegalArgumentException when the joined string
                            // is not a valid http or https URL.
                            HttpUrl moved = HttpUrl.get(getStatsHost() + url.substring(STATS_HOST.length()));
                            request = request.newBuilder().url(moved).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(getApiHost())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ServerAPI.class);
    }

    public static String getResString(int resId) {
        return instance.getString(resId);
    }

    public static int getResColor(int resId) {
        return instance.getResources().getColor(resId);
    }

    /**
     * Ends the session: token, user id, phone and user info are dropped.
     */
    public static void logout() {
        // Removes only the session keys. device_id, first_start, the course and the popup quiet
        // times stay, and so does the cached courseBean. Clearing userInfo makes getUserInfo
        // reread and get null.
        instance.preferences.edit().remove("user_token").remove("user_id").remove("user_phone")
                .remove("user_info").apply();
        instance.userInfo = null;
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        // Returns an empty string when the package lookup fails or has no version name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        // Returns 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The channel number is the version code.
     */
    public String getChannel() {
        PackageInfo info = packageInfo();
        // Example: version code 57 gives "57", and a failed lookup gives "0".
        return String.valueOf(info == null ? 0 : info.versionCode);
    }

    private PackageInfo packageInfo() {
        try {
            // Any exception, NameNotFoundException included, yields null, which each caller turns
            // into a default.
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The logged-in user's id ("getUserId" is taken by Context's own int getUserId()).
     */
    public String getAppUserId() {
        // Returns an empty string, not null, when no user is stored.
        return preferences.getString("user_id", "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString("user_id", userId).apply();
    }

    public String getUserToken() {
        return preferences.getString("user_token", "");
    }

    public void setUserToken(String token) {
        preferences.edit().putString("user_token", token).apply();
    }

    public void setUserPhone(String phone) {
        preferences.edit().putString("user_phone", phone).apply();
    }

    public boolean isLoggedIn() {
        // Only the token decides this; the user id and user info are not checked.
        return !TextUtils.isEmpty(getUserToken());
    }

    public UserInfoBean getUserInfo() {
        // Null means not cached, so while nothing is stored the preferences are read again on
        // every call.
        if (userInfo == null) {
            userInfo = read("user_info", UserInfoBean.class);
        }
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        // A null value is passed to putString, which the platform treats as removing the key, so
        // read later returns null.
        write("user_info", userInfo);
    }

    public CourseBean getCourseBean() {
        // Same lazy read as getUserInfo, under the key "course".
        if (courseBean == null) {
            courseBean = read("course", CourseBean.class);
        }
        return courseBean;
    }

    public void setCourseBean(CourseBean courseBean) {
        this.courseBean = courseBean;
        write("course", courseBean);
    }

    public SplashBean getSplashBean() {
        // Kept in memory only and lost when the process ends.
        return splashBean;
    }

    public void setSplashBean(SplashBean splashBean) {
        this.splashBean = splashBean;
    }

    public boolean isFirstStart() {
        // Returns true until setFirstStart has stored a value.
        return preferences.getBoolean("first_start", true);
    }

    public void setFirstStart(boolean firstStart) {
        preferences.edit().putBoolean("first_start", firstStart).apply();
    }

    /**
     * True from a cold start until a screen takes it.
     */
    public boolean isPhoneStart() {
        return phoneStart;
    }

    public void setPhoneStart(boolean phoneStart) {
        this.phoneStart = phoneStart;
    }

    /**
     * The device id, made once and kept ("getDeviceId" is taken by Context's own int getDeviceId()).
     */
    public String getAppDeviceId() {
        // The first call stores the id, so later calls return that same value. A random UUID is
        // used only when ANDROID_ID is empty.
        String id = preferences.getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * The device and app, as JSON for the web pages.
     */
    public String getAppInfo() {
        return gson.toJson(appInfo(true));
    }

    public String getAppInfoLite() {
        return gson.toJson(appInfo(false));
    }

    private java.util.Map<String, Object> appInfo(boolean full) {
        // LinkedHashMap keeps insertion order, so the JSON keys come out in the order they are
        // put.
        java.util.Map<String, Object> info = new java.util.LinkedHashMap<>();
        info.put("app_type", "android");
        info.put("app_version", getVersionName());
        info.put("channel", getChannel());
        if (full) {
            info.put("uuid", getAppDeviceId());
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
        }
        return info;
    }

    /**
     * Tab keys open the main screen on that tab, course keys the sync course screen, anything else
     * a web page.
     */
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent;
        // Exact string match against the UrlFactory keys, tabs first and then course keys. Any
        // other URL opens the web view.
        if (Arrays.asList(UrlFactory.homeTab(), UrlFactory.excellentTab(), UrlFactory.readingTab(),
                UrlFactory.personCenterTab()).contains(url)) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("page", url);
        } else if (Arrays.asList(UrlFactory.previewTab(), UrlFactory.liveTab(), UrlFactory.reviewTab())
                .contains(url)) {
            intent = new Intent(this, SyncCourseActivity.class);
            intent.putExtra("page", url);
        } else {
            intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("web_url", url);
        }
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openPage(String url, boolean showHeader) {
        // Unlike openUrl, this always opens the web view and also passes show_header_bar.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("show_header_bar", showHeader);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public long getPopupQuietTime(String tag) {
        // Stored per tag and 0 for a tag never set. Example: tag "home" uses the key
        // popup_quiet_home.
        return preferences.getLong("popup_quiet_" + tag, 0);
    }

    public void setPopupQuietTime(String tag, long time) {
        preferences.edit().putLong("popup_quiet_" + tag, time).apply();
    }

    public void finishActivitiesExcept(Class<?>... kept) {
        List<Class<?>> keep = Arrays.asList(kept);
        // Iterates a copy, so removals made by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches the exact class, so a subclass of a kept class is still finished.
            if (!keep.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    /**
     * Tells the server the push registration id of this device for the user.
     */
    public void reportRegistrationId() {
        String registrationId = JPushInterface.getRegistrationID(this);
        // Nothing is sent without a token or before the push service has given a registration id.
        if (!isLoggedIn() || TextUtils.isEmpty(registrationId)) {
            return;
        }
        // Both the result and any failure are ignored.
        api.updateStudentRegistration(getAppUserId(), registrationId)
                .compose(RxSchedulers.<BaseBean>applySchedulers())
                .subscribe(new RxSubscriber<BaseBean>(this, null, false) {
                    @Override
                    protected void onSuccess(BaseBean bean) {
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                    }
                });
    }

    public void setJPushAlias() {
        // The alias is the stored user id, which is empty when no user is stored. The sequence
        // argument 1 tells this call apart from the tag call's 2.
        JPushInterface.setAlias(this, 1, getAppUserId());
    }

    /**
     * The user's tags, comma separated in the user info.
     */
    public void setJPushTags() {
        // An empty set is still sent when there is no user info or no tag.
        Set<String> tags = new HashSet<>();
        UserInfoBean info = getUserInfo();
        if (info != null && !TextUtils.isEmpty(info.tag)) {
            // Example: a tag of "a, b,,a" gives {a, b}. Parts are trimmed, empty parts are dropped
            // and the set merges duplicates.
            for (String tag : info.tag.split(",")) {
                if (!TextUtils.isEmpty(tag.trim())) {
                    tags.add(tag.trim());
                }
            }
        }
        JPushInterface.setTags(this, 2, tags);
    }

    private <T> T read(String key, Class<T> type) {
        // Returns null for a missing key; stored JSON is parsed with the same Gson that wrote it.
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private void write(String key, Object value) {
        preferences.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }
}
