// Stand-in for ImmersionBar (com.gyf.immersionbar; the served 3.2.2 needs AndroidX): status/navigation bar colour, light-icon and layout flags set on the Window.
package com.gyf.immersionbar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity mActivity;
    private final Window mWindow;
    private final int mStatusBarColor = Color.TRANSPARENT;
    private boolean mDarkFont;
    private float mDarkFontAlpha;
    private Integer mKeyboardMode;

    private ImmersionBar(Activity activity, Window window) {
        mActivity = activity;
        mWindow = window;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow());
    }

    /** Works on the dialog's window. */
    public static ImmersionBar with(Activity activity, Dialog dialog) {
        return new ImmersionBar(activity, dialog.getWindow() != null ? dialog.getWindow() : activity.getWindow());
    }

    /** Dark status bar icons; before API 23 (no light status bar) the bar is darkened instead. */
    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        return statusBarDarkFont(darkFont, 0.2f);
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont, float alphaWhenUnsupported) {
        mDarkFont = darkFont;
        mDarkFontAlpha = alphaWhenUnsupported;
        return this;
    }

    /** Soft input mode for the window (WindowManager.LayoutParams.SOFT_INPUT_*). */
    public ImmersionBar keyboardMode(int softInputMode) {
        mKeyboardMode = softInputMode;
        return this;
    }

    /**
     * This stub's init sets only the status bar colour, its icon flags and the soft input mode;
     * the library's init also applies navigation bar and fits-system-window settings.
     */
    public void init() {
        if (mWindow == null) return;
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = mWindow.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int color = mStatusBarColor;
        if (Build.VERSION.SDK_INT >= 23) {
            if (mDarkFont) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (mDarkFont) {
            color = blend(color, Color.BLACK, mDarkFontAlpha);
        }
        decor.setSystemUiVisibility(flags);
        mWindow.setStatusBarColor(color);
        if (mKeyboardMode != null) mWindow.setSoftInputMode(mKeyboardMode);
    }

    /** Nothing is held beyond this object; kept for callers that tear down in onDestroy. */
    public void destroy() {
    }

    /**
     * Empty in this stub; the library drops the bar state it holds for the dialog.
     */
    public static void destroy(Activity activity, Dialog dialog) {
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int blend(int from, int to, float ratio) {
        float inv = 1f - ratio;
        int a = (int) (Color.alpha(from) * inv + Color.alpha(to) * ratio);
        if (Color.alpha(from) == 0) a = (int) (255 * ratio);
        int r = (int) (Color.red(from) * inv + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inv + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inv + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }
}
