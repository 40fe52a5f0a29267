/*
 * GridView that measures itself tall enough to lay out every row, so it can sit inside a scrolling
 * parent without needing to scroll on its own.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
    
    public MyGridView(Context context) {
        super(context);
    }
    
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @RequiresApi (api = 21)
    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the size in its low 30 bits, so Integer.MAX_VALUE / 4 (536870911)
        // fits. With AT_MOST, GridView sums the heights of all rows up to that limit instead of
        // clipping to the height it was given.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE / 4,
                View.MeasureSpec.AT_MOST
        );
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
