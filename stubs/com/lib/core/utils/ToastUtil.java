// Stand-in for com.lib.core's ToastUtil (the app maker's own library, not available): toasts on the main thread with the app context.
package com.lib.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lib.core.baseapp.BaseApplication;

public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShortToast(CharSequence msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToastResource(int resId) {
        if (BaseApplication.getApp() != null) toast(BaseApplication.getApp().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showError(CharSequence msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private static void toast(final CharSequence msg, final int duration) {
        if (TextUtils.isEmpty(msg) || BaseApplication.getApp() == null) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    toast(msg, duration);
                }
            });
            return;
        }
        Toast.makeText(BaseApplication.getApp(), msg, duration).show();
    }
}
