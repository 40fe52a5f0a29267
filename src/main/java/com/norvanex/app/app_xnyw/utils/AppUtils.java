package com.norvanex.app.app_xnyw.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.LogBean;
import com.norvanex.app.app_xnyw.http.RxSchedulers;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * App-wide helpers: leaving the app, installing a downloaded update, the tablet check, sending a
 * log record to the stats server and the agreement flag.
 */
public class AppUtils {

    private static final String PREFS = "app_xnyw";
    private static final String KEY_AGREEMENT_ACCEPTED = "agreement_accepted";

    /**
     * Finishes every open activity; with killProcess the process is ended too.
     */
    public static void exitApp(Context context, boolean killProcess) {
        App.getInstance().finishActivitiesExcept();
        if (killProcess) {
            // Without killProcess the process stays alive and only the activities are finished.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Opens the system installer on a downloaded apk. From Android 7 the file is shared through
     * the FileProvider with authority "<package>.fileprovider"; if none is declared, the plain
     * file uri is used.
     */
    public static void installApk(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return;
        }
        File apk = new File(apkPath);
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The context may be the application context, and starting an activity from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared in the manifest.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // Without this grant the installer cannot read the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Large and extra large screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        // The mask drops the other screenLayout flags. Size values rise from small to xlarge, so
        // >= LARGE also covers xlarge.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Posts the log record as JSON to the stats server; the subscriber gets the reply on the main
     * thread.
     */
    public static void sendLog(LogBean logBean, RxSubscriber<BaseBean> subscriber) {
        // Gson leaves null fields out of the JSON by default.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(logBean));
        App.api.uploadLog(body)
                .compose(RxSchedulers.<BaseBean>applySchedulers())
                .subscribe(subscriber);
    }

    /**
     * Remembers whether the user accepted the user and privacy agreements.
     */
    public static void setAgreementAccepted(Context context, boolean accepted) {
        // apply writes to disk in the background; the new value can be read at once.
        prefs(context).edit().putBoolean(KEY_AGREEMENT_ACCEPTED, accepted).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // The application context keeps no activity alive through the prefs.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
