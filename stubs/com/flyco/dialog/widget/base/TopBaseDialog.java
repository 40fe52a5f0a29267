// Stand-in for FlycoDialog's TopBaseDialog (library not served at the version called): a full-width dialog at the top of the screen that slides down.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public abstract class TopBaseDialog<T extends TopBaseDialog<T>> extends BottomTopBaseDialog<T> {

    /** animateView: callers always pass null; it is not used. */
    public TopBaseDialog(Context context, View animateView) {
        super(context, animateView, -1f);
    }

    @Override
    protected int windowGravity() {
        return Gravity.TOP;
    }
}
