/*
 * Permission callback for the storage permission tied to an AboutUsActivity. Granting starts that
 * activity's update download.
 */
package com.norvanex.app.app_xnyw.ui.activity.aboutus;

import android.Manifest;

import com.lib.core.utils.PermissionUtils;

 class AboutUsPermissionCallback implements PermissionUtils.PermissionCheckCallBack {
     AboutUsActivity activity;

    @Override
    public void onGranted() {
        activity.updateDialog.startDownload();
    }

    @Override
    public void onDenied(String... permission) {
        // Denial asks for storage again with request code 1000, whose result is handled in
        // AboutUsActivity.onRequestPermissionsResult.
        PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000);
    }

    @Override
    public void onNeverAskAgain(String... permission) {
        // Never-ask-again also repeats the same request with code 1000.
        PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000);
    }
}
