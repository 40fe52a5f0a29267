// Stand-in for com.lib.core's LoadingDialog (the app maker's own library, not available): one shared small progress dialog.
package com.lib.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {
    private static Dialog dialog;
    private static TextView messageView;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Shows (or re-labels) the shared loading dialog on the activity; cancelable lets back close it. */
    public static Dialog show(final Activity activity, final String message, final boolean cancelable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(activity, message, cancelable);
                }
            });
            return dialog;
        }
        if (activity == null || activity.isFinishing()) return null;
        if (dialog != null && dialog.getOwnerActivity() != activity) dismiss();
        if (dialog == null) {
            dialog = build(activity);
        }
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) dialog.show();
        return dialog;
    }

    private static Dialog build(Activity activity) {
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setOwnerActivity(activity);
        int pad = dp(activity, 20);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(activity, 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(activity, 8));
        box.setBackground(bg);
        box.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(0, dp(activity, 10), 0, 0);
        box.addView(messageView);
        d.setContentView(box);
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            d.getWindow().setDimAmount(0f);
        }
        return d;
    }

    private static int dp(Activity a, int dp) {
        return (int) (dp * a.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        Dialog d = dialog;
        dialog = null;
        messageView = null;
        if (d == null) return;
        try {
            Activity owner = d.getOwnerActivity();
            if (d.isShowing() && (owner == null || !owner.isDestroyed())) d.dismiss();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Same as {@link #dismiss()}; the name BaseFragment calls. */
    public static void dismissLoading() {
        dismiss();
    }
}
