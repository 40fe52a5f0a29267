// Stand-in for com.lib.core's SPUtils (the app maker's own library, not available): SharedPreferences of the running app.
package com.lib.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.core.baseapp.BaseApplication;

public class SPUtils {
    public static final String NAME = "sp_utils";

    private static SharedPreferences sp() {
        return BaseApplication.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
