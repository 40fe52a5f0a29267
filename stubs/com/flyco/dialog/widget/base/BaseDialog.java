// Stand-in for FlycoDialog's BaseDialog (library not served at the version called): a Dialog that shows the subclass's onCreateView() with the width/height scale applied.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Subclasses build their content in {@link #onCreateView()} (called once, on first show) and
 * refresh it in {@link #setUiBeforShow()} (called on every show). The window (the host's dialog
 * theme) is centred, dimmed, has a transparent background and is sized to widthScale/heightScale
 * of the screen; without a scale it takes the measured size of the content.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    /** The context given to the constructor. */
    protected Context mContext;
    /** Fraction of the screen width, or 0 for WRAP_CONTENT. */
    protected float mWidthScale;
    /** Fraction of the screen height, or 0 for WRAP_CONTENT. */
    protected float mHeightScale;
    private View mContentView;

    public BaseDialog(Context context) {
        this(context, true);
    }

    /**
     * @param cancelable whether the back key (and, if enabled, a touch outside) closes the dialog
     */
    public BaseDialog(Context context, boolean cancelable) {
        super(context);
        mContext = context;
        setCancelable(cancelable);
    }

    /** Builds the content view; called once, before the first show. */
    public abstract View onCreateView();

    /** Fills the content before each show. */
    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T heightScale(float heightScale) {
        mHeightScale = heightScale;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = onCreateView();
        if (mContentView != null) {
            setContentView(mContentView);
        }
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyWindowLayout();
        setUiBeforShow();
        if (mContentView != null) {
            onShowAnimation(mContentView);
        }
    }

    /** Gravity of the window; BottomBaseDialog/TopBaseDialog change it. */
    protected int windowGravity() {
        return Gravity.CENTER;
    }

    /** Width used when no widthScale is set. */
    protected int defaultWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Runs on the content view each time the dialog is shown; none by default. */
    protected void onShowAnimation(View content) {
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics dm = mContext != null ? mContext.getResources().getDisplayMetrics()
                : getContext().getResources().getDisplayMetrics();
        int width = mWidthScale > 0 ? (int) (dm.widthPixels * mWidthScale) : defaultWidth();
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT && mContentView != null) {
            // An exact width keeps the dialog theme's minimum width from stretching the content.
            mContentView.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (mContentView.getMeasuredWidth() > 0) {
                width = mContentView.getMeasuredWidth();
            }
        }
        int height = mHeightScale > 0 ? (int) (dm.heightPixels * mHeightScale)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(windowGravity());
        window.setLayout(width, height);
    }
}
