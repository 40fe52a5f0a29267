// Stand-in for com.lib.core's PermissionUtils (the app maker's own library, not available): runtime permission check/request via ActivityCompat.
package com.lib.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class PermissionUtils {

    public interface PermissionCheckCallBack {
        void onGranted();

        /** Not granted, and asking again may still show the system dialog. */
        void onDenied(String... permission);

        /** Not granted, and the user chose "don't ask again": only the settings screen can grant it. */
        void onNeverAskAgain(String... permission);
    }

    private static final String PREFS = "permission_utils";

    /** Reports through callBack whether permission is granted, deniable again, or denied for good. */
    public static void checkPermission(Context context, String permission, PermissionCheckCallBack callBack) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callBack.onGranted();
        } else if (context instanceof Activity && wasRequested(context, permission)
                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            callBack.onNeverAskAgain(permission);
        } else {
            callBack.onDenied(permission);
        }
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        markRequested(activity, permission);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** Asks from the fragment, so its onRequestPermissionsResult gets the answer. */
    public static void requestPermission(Fragment fragment, String permission, int requestCode) {
        if (fragment.getContext() != null) markRequested(fragment.getContext(), permission);
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /** Reads the answer to a one-permission request made with requestPermission. */
    public static void handlePermissionResult(Activity activity, String permission, int[] grantResults, PermissionCheckCallBack callBack) {
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callBack.onGranted();
        } else if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callBack.onNeverAskAgain(permission);
        } else {
            callBack.onDenied(permission);
        }
    }

    public static void handlePermissionResult(Fragment fragment, String permission, int[] grantResults, PermissionCheckCallBack callBack) {
        handlePermissionResult(fragment.getActivity(), permission, grantResults, callBack);
    }

    /** After delayMillis, tells the user why (message) and offers the app's settings page. */
    public static void showPermissionTip(final Context context, final String message, long delayMillis) {
        if (context == null) return;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof Activity)) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    return;
                }
                final Activity activity = (Activity) context;
                if (activity.isFinishing()) return;
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    activity.startActivity(intent);
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .show();
            }
        }, Math.max(0L, delayMillis));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean wasRequested(Context context, String permission) {
        return prefs(context).getBoolean(permission, false);
    }

    private static void markRequested(Context context, String permission) {
        prefs(context).edit().putBoolean(permission, true).apply();
    }
}
