/*
 * A footer for the SmartRefresh library that shows load-more progress. onStateChanged sets the
 * text for each pull stage and starts the GIF when loading begins. onFinish stops the GIF and
 * picks a result text, using the noMoreData flag that setNoMoreData stores.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

import pl.droidsonroids.gif.GifDrawable;

public class CustomRefreshFooter  extends InternalAbstract implements RefreshFooter {
    private static final String TAG = "CustomRefreshFooter";
    private TextView mText;
    private ImageView mImage;
    private GifDrawable mDrawable;

    /**
     * Written only by setNoMoreData and read only in onFinish, where it picks between the "finish"
     * and "nothing" texts.
     */
    private boolean noMoreData = false;


    /**
     * These are public static and not final, so changing one affects every footer from its next
     * state change onward.
     */
    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    public CustomRefreshFooter(Context context) {
        this(context, null);
    }

    public CustomRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View view = View.inflate(context, R.layout.item_smart_refresh_footer, this);
        mImage = view.findViewById(R.id.m_smart_refresh_image);
        mText = view.findViewById(R.id.m_smart_refresh_text);
        // The cast requires the layout's image to hold a GifDrawable; any other drawable throws
        // ClassCastException here.
        mDrawable = (GifDrawable) mImage.getDrawable();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        // States not listed leave the text from the last handled state unchanged.
        switch (newState){
            case PullUpToLoad:
                mText.setText(REFRESH_FOOTER_PULLING);
                break;
            case ReleaseToLoad:
                mText.setText(REFRESH_FOOTER_RELEASE);
                break;
            case Loading:
                mText.setText(REFRESH_FOOTER_LOADING);
                // The GIF animates only from Loading until onFinish stops it.
                mDrawable.start();
                break;
        }
    }


    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Stopped before any branch, so the animation halts whether loading succeeded or failed.
        mDrawable.stop();
        if(success) {
            if(noMoreData) {
                mText.setText(REFRESH_FOOTER_NOTHING);
            }else {
                mText.setText(REFRESH_FOOTER_FINISH);
            }
        } else {
            mText.setText(REFRESH_FOOTER_FAILED);
        }
        super.onFinish(refreshLayout, success);
        // The refresh layout reads this value as the milliseconds to wait before closing the
        // footer, which keeps the result text visible.
        return 300;
    }

    public CustomRefreshFooter setSpinnerStyle(SpinnerStyle mSpinnerStyle) {
        // mSpinnerStyle is inherited from InternalAbstract, and the method returns this so calls
        // can be chained.
        this.mSpinnerStyle = mSpinnerStyle;
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // Returning true reports to the refresh layout that this footer handles the no-more-data
        // state itself.
        return true;
    }
}
