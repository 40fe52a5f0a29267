// Stand-in for FlycoTabLayout's SegmentTabLayout (library not served at the version called): a rounded segmented row of TextViews; a click selects the tab and calls the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected segment is filled with the indicator colour and shows white text; the others show
 * the indicator colour on a transparent background. setCurrentTab does not call the listener.
 */
public class SegmentTabLayout extends LinearLayout {

    /**
     * These colours are fixed here; FlycoTabLayout reads them from its tl_ XML attributes, which
     * this stub ignores.
     */
    private static final int INDICATOR_COLOR = 0xFFFF7C00;
    private static final int SELECTED_TEXT_COLOR = 0xFFFFFFFF;

    private final List<TextView> mTabs = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;
    private final float mCornerRadius;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Equal segments also when the layout wraps its content.
        setMeasureWithLargestChildEnabled(true);
        mCornerRadius = dp(4);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(mCornerRadius);
        frame.setStroke((int) Math.max(1, dp(1)), INDICATOR_COLOR);
        setBackground(frame);
        int pad = (int) Math.max(1, dp(1));
        setPadding(pad, pad, pad, pad);
    }

    /** Replaces the tabs with one segment per title. */
    public void setTabData(String[] titles) {
        removeAllViews();
        mTabs.clear();
        // A null array only clears the row here; FlycoTabLayout's setTabData throws
        // IllegalStateException for null or empty titles.
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int h = (int) dp(16);
            tab.setPadding(h, 0, h, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mTabs.add(tab);
        }
        if (mCurrentTab >= mTabs.size()) {
            mCurrentTab = 0;
        }
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Marks the tab as current without calling the listener. */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabStyles();
    }

    private void onTabClicked(int position) {
        if (position == mCurrentTab) {
            if (mListener != null) {
                mListener.onTabReselect(position);
            }
        } else {
            setCurrentTab(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        }
    }

    private void updateTabStyles() {
        int last = mTabs.size() - 1;
        for (int i = 0; i <= last; i++) {
            TextView tab = mTabs.get(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_TEXT_COLOR : INDICATOR_COLOR);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(INDICATOR_COLOR);
                float l = i == 0 ? mCornerRadius : 0f;
                float r = i == last ? mCornerRadius : 0f;
                fill.setCornerRadii(new float[]{l, l, r, r, r, r, l, l});
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
