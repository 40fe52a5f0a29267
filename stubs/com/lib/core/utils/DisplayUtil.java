// Stand-in for com.lib.core's DisplayUtil (the app maker's own library, not available): screen metrics.
package com.lib.core.utils;

import android.content.Context;

public class DisplayUtil {
    /** Height of the system status bar in px (the framework's status_bar_height dimen), 0 if unknown. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
