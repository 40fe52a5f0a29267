package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

/**
 * Smooth scroller that aligns the target view with the end of the list.
 */
public class BottomSmoothScroller extends LinearSmoothScroller {

    public BottomSmoothScroller(Context context) {
        super(context);
    }

    /**
     * SNAP_TO_END lines up the target's bottom or right edge with the list's end, scrolling only
     * as far as needed to reveal it.
     */
    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_END;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_END;
    }
}
