/*
 * Fixed-content view that inflates item_review_list_period_right into this ConstraintLayout. It
 * has no setters, so its children come entirely from that layout file.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.norvanex.app.app_xnyw.R;

public class PeriodItemView extends ConstraintLayout {
    public PeriodItemView(Context context) {
        this(context, null);
    }

    public PeriodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every constructor comes here, so the content is always inflated.
        LayoutInflater.from(context).inflate(R.layout.item_review_list_period_right, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PeriodItemView);

        a.recycle();
    }
}
