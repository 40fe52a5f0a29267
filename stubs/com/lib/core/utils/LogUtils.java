// Stand-in for com.lib.core's LogUtils (the app maker's own library, not available): switchable logcat logging.
package com.lib.core.utils;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "LogUtils";
    public static boolean enabled = true;

    public static void logInfo(String msg) {
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg, Throwable tr) {
        if (enabled) Log.d(TAG, String.valueOf(msg), tr);
    }
}
