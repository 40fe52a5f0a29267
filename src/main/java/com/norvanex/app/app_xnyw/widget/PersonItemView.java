/*
 * Builds a horizontal row in code: the constructor reads the src and text attributes, then adds an
 * icon view, a title view that takes the remaining width, and an arrow, in that order. setTitle
 * and getTitle both work on that title view.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;

/**
 * Entry row of the personal center: an optional icon, a title and an arrow. Built in code; in XML
 * the icon is android:src and the title android:text.
 */
public class PersonItemView extends LinearLayout {

    /**
     * Framework attributes read from XML, in ascending id order as obtainStyledAttributes needs.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private ImageView ivIcon;
    private TextView tvTitle;

    public PersonItemView(Context context) {
        this(context, null);
    }

    public PersonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The default 16 dp side padding applies only when neither side padding is set, so setting
        // either one in XML keeps both sides as given.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(dp(16), 0, dp(16), 0);
        }
        setMinimumHeight(dp(52));

        // Indexes 0 and 1 follow the order of ATTRS; with null attrs both the icon and the title
        // come back null.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable icon = a.getDrawable(0);
        CharSequence title = a.getText(1);
        a.recycle();

        ivIcon = new ImageView(context);
        ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams iconParams = new LayoutParams(dp(22), dp(22));
        iconParams.rightMargin = dp(12);
        addView(ivIcon, iconParams);
        ivIcon.setImageDrawable(icon);
        // Without an icon the view is GONE, so its 12 dp right margin takes no space and the title
        // starts at the left padding.
        ivIcon.setVisibility(icon != null ? VISIBLE : GONE);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_353537));
        tvTitle.setSingleLine(true);
        // Width 0 with weight 1 makes the title fill whatever the icon and arrow leave, which
        // keeps the arrow at the right edge.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvTitle.setText(title);

        TextView arrow = new TextView(context);
        arrow.setText("›");
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        arrow.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The text shown, as a String (PersonalFragment compares it with equals).
     */
    public String getTitle() {
        return tvTitle.getText() == null ? null : tvTitle.getText().toString();
    }

    /**
     * Converts dp to px with the display density and rounds; at density 2.0, dp(16) gives 32 px.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
