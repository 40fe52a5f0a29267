// Stand-in for FlycoDialog's BottomBaseDialog (library not served at the version called): a full-width dialog at the bottom of the screen that slides up.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BottomTopBaseDialog<T> {

    /** animateView: callers always pass null; it is not used. */
    public BottomBaseDialog(Context context, View animateView) {
        super(context, animateView, 1f);
    }

    @Override
    protected int windowGravity() {
        return Gravity.BOTTOM;
    }
}
