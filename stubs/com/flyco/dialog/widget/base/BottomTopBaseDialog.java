// Stand-in for FlycoDialog's BottomTopBaseDialog (library not served at the version called): a full-width dialog pinned to one screen edge that slides in from it.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Shared by BottomBaseDialog and TopBaseDialog: full screen width unless widthScale is set, and
 * the content slides in from the edge (fromYDelta: 1 = from below, -1 = from above).
 */
abstract class BottomTopBaseDialog<T extends BottomTopBaseDialog<T>> extends BaseDialog<T> {

    private final float mFromYDelta;

    /** animateView: callers always pass null; it is not used. */
    BottomTopBaseDialog(Context context, View animateView, float fromYDelta) {
        super(context);
        mFromYDelta = fromYDelta;
    }

    @Override
    protected int defaultWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onShowAnimation(View content) {
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, mFromYDelta, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(250);
        slide.setInterpolator(new DecelerateInterpolator());
        content.startAnimation(slide);
    }
}
