package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvanex.app.app_xnyw.R;
import com.lib.core.utils.DisplayUtil;

/**
 * Header of the web pages: the TitleHeaderBar plus a close icon right of the back container
 * (hidden until the page asks for it) and a settable title height.
 */
public class WebHeaderBar extends TitleHeaderBar {

    private ImageView ivClose;
    /**
     * Height in px of the bar below the status bar; -1 keeps TitleHeaderBar's height.
     */
    private int titleHeight = -1;

    public WebHeaderBar(Context context) {
        this(context, null);
    }

    public WebHeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ivClose = new ImageView(context);
        ivClose.setImageResource(R.mipmap.ic_close_gray);
        ivClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A 40 dp square with 10 dp padding on each side leaves 20 dp for the icon; CENTER_INSIDE
        // never scales it up.
        int size = dp(40);
        int padding = dp(10);
        ivClose.setPadding(padding, padding, padding, padding);
        // INVISIBLE rather than GONE keeps its slot, so nothing shifts when the page shows it.
        ivClose.setVisibility(INVISIBLE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        View left = getLeftViewContainer();
        ViewGroup parent = (ViewGroup) left.getParent();
        if (parent instanceof RelativeLayout) {
            // RIGHT_OF follows the back container's id, so the close icon moves when that
            // container's width changes.
            lp.addRule(RelativeLayout.RIGHT_OF, left.getId());
            parent.addView(ivClose, lp);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Otherwise the icon sits a fixed 44 dp from the bar's left.
            lp.leftMargin = dp(44);
            addView(ivClose, lp);
        }
    }

    public ImageView getIvClose() {
        return ivClose;
    }

    /**
     * Sets the bar's height in px below the status bar; 0 leaves only the status bar space.
     */
    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        // If the title view isn't found, only the measured height below changes.
        View title = findViewById(R.id.title);
        if (title != null && title.getLayoutParams() != null) {
            // Passing -1 also sets the title view's height to -1, which is MATCH_PARENT.
            title.getLayoutParams().height = titleHeight;
            // Zero or any negative height hides the title view.
            title.setVisibility(titleHeight > 0 ? VISIBLE : GONE);
        }
        // Needed so onMeasure applies the new height.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A negative value keeps super's height. Otherwise the height is the title plus the status
        // bar: 132 px and 72 px give 204 px.
        if (titleHeight >= 0) {
            setMeasuredDimension(getMeasuredWidth(),
                    titleHeight + DisplayUtil.getStatusBarHeight(getContext()));
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
