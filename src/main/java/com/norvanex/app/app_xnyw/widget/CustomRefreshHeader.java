/*
 * A header for the SmartRefresh library that shows pull-to-refresh progress. onStateChanged sets
 * the text for each pull stage and starts the GIF when refreshing begins. onFinish stops the GIF
 * and shows success or failure text before the layout closes the header.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CustomRefreshHeader  extends InternalAbstract implements RefreshHeader {
    private static final String TAG = "CustomRefreshHeader";
    private TextView mText;
    private GifImageView mImage;
    private GifDrawable mDrawable;

    /**
     * These are public static and not final, so changing one affects every header from its next
     * state change onward.
     */
    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View view = View.inflate(context, R.layout.item_smart_refresh_header, this);
        mImage = view.findViewById(R.id.m_smart_refresh_image);
        mText = view.findViewById(R.id.m_smart_refresh_text);
        // getDrawable on the GifImageView is cast to GifDrawable, so the layout must give it a GIF
        // source or the cast throws.
        mDrawable = (GifDrawable) mImage.getDrawable();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed leave the text unchanged, so the last label stays until the next
        // handled state.
        switch (newState){
            case PullDownToRefresh:
                mText.setText(REFRESH_HEADER_PULLING);
                break;
            case ReleaseToRefresh:
                mText.setText(REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                mText.setText(REFRESH_HEADER_REFRESHING);
                // Animation starts only when refreshing begins, and onFinish stops it.
                mDrawable.start();
                break;
        }
    }
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Stopped first on both outcomes, so a failed refresh does not leave the GIF running.
        mDrawable.stop();
        if(success) {
            mText.setText(REFRESH_HEADER_FINISH);
        } else {
            mText.setText(REFRESH_HEADER_FAILED);
        }
        super.onFinish(refreshLayout, success);
        // The refresh layout waits this many milliseconds before closing the header, so the result
        // text stays on screen briefly.
        return 300;
    }

    public CustomRefreshHeader setSpinnerStyle(SpinnerStyle mSpinnerStyle) {
        // Sets the inherited mSpinnerStyle and returns this so calls can be chained.
        this.mSpinnerStyle = mSpinnerStyle;
        return this;
    }
}
