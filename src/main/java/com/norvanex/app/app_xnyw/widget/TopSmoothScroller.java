/*
 * Smooth-scrolls a RecyclerView so that the target item's start edge lines up with the list's
 * start edge, top when vertical and left when horizontal, for both orientations.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

/**
 * RecyclerView中自动滚动到顶部的方法
 * <p>
 * 调用方法：
 * TopSmoothScroller smoothScroller = new TopSmoothScroller(getContext());
 * smoothScroller.setTargetPosition(0);
 * getLayoutManager().startSmoothScroll(smoothScroller);
 */

public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

}
