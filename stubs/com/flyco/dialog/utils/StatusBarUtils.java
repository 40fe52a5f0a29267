// Stand-in for FlycoDialog's StatusBarUtils (library not served at the version called): the status bar height from the system dimen.
package com.flyco.dialog.utils;

import android.content.Context;

public class StatusBarUtils {

    /** Height of the status bar in pixels, or 0 when the system does not define one. */
    public static int getHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
