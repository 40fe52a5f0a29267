/*
 * Draws a row of star images in an inflated horizontal container and marks the leading ones as
 * selected, so the selector drawable can show filled versus empty stars. The constructor builds
 * the first row from XML attributes. The setters only store new values. The row is rebuilt only
 * when notifyDataChanged runs, which can also stagger a scale-in animation and a sound for each
 * star, 250 ms apart. The handler, the saved context, attrs and defStyleAttr are shared state that
 * the constructor fills and notifyDataChanged reads.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvanex.app.app_xnyw.R;

public class StarsItemView extends RelativeLayout {

    /**
     * Posts the delayed sound starts; it is created without a Looper argument, so it runs them on
     * the thread that built the view.
     */
    private final Handler handler = new Handler();
    LinearLayout mContainer;
    private Context context;
    /**
     * attrs and defStyleAttr are kept so that stars rebuilt later are constructed with the same
     * attribute set and default style as the constructor's stars.
     */
    private AttributeSet attrs;
    private int defStyleAttr;
    private int starCount;
    /**
     * Stars whose index is below this value are selected: with 5 stars and a value of 2, indices 0
     * and 1 are selected.
     */
    private int starSelectedCount;
    private Drawable starDrawable;
    /**
     * Only values above 0 are used, so 0 means no resource has been chosen.
     */
    private int starResId;

    public StarsItemView(Context context) {
        this(context, null);
    }

    public StarsItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarsItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;

        LayoutInflater.from(context).inflate(R.layout.item_stars, this);
        mContainer = (LinearLayout) findViewById(R.id.m_container);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarsItemView);
        // Both the count and the selected count default to 3 when the XML omits them, giving three
        // selected stars.
        starCount = typedArray.getInt(R.styleable.StarsItemView_siv_count, 3);
        starSelectedCount = typedArray.getInt(R.styleable.StarsItemView_siv_selected, 3);

        // use default star selector when no drawable is set
        for (int i = 0; i < starCount; i++) {
            // Each star receives this view's own attrs and default style.
            ImageView star = new ImageView(context, attrs, defStyleAttr);
            Drawable starDrawable = typedArray.getDrawable(R.styleable.StarsItemView_siv_star_drawable);
            if (starDrawable == null) {
                star.setImageResource(R.drawable.selector_star);
            } else {
                star.setImageDrawable(starDrawable);
            }
            star.setSelected(i < starSelectedCount);
            // Weight 1 on a MATCH_PARENT width shares the container's width equally among the stars.
            star.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
            mContainer.addView(star);
        }

        typedArray.recycle();
    }

    /**
     * None of these four setters redraws anything; callers must call notifyDataChanged afterwards
     * to see the change.
     */
    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setStarSelectedCount(int starSelectedCount) {
        this.starSelectedCount = starSelectedCount;
    }

    public void setStarDrawable(Drawable starDrawable) {
        this.starDrawable = starDrawable;
    }

    public void setStarResource(@DrawableRes int starResId) {
        this.starResId = starResId;
    }

    public void notifyDataChanged(boolean isAnim, boolean isSound) {
        // Clearing the container first keeps repeated calls from appending a second row of stars.
        mContainer.removeAllViews();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarsItemView);

        for (int i = 0; i < starCount; i++) {
            ImageView star = new ImageView(context, attrs, defStyleAttr);
            // Drawable precedence is an explicit Drawable, then a resource id above 0, then the
            // default star selector.
            if (starDrawable != null) {
                star.setImageDrawable(starDrawable);
            } else if (starResId > 0) {
                star.setImageResource(starResId);
            } else {
                star.setImageResource(R.drawable.selector_star);
            }
            star.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
            star.setSelected(i < starSelectedCount);
            mContainer.addView(star);

            if (isAnim) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.star_scale_in);
                // The start offset grows by 250 ms per star, so star 0 animates at once, star 1
                // after 250 ms and star 2 after 500 ms.
                animation.setStartOffset(i * 250);
                star.startAnimation(animation);
            }

            if (isSound) {
                // Every star gets its own player, which releases itself when its playback
                // completes.
                final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.pk_star);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                // The delay uses the same i * 250 as the animation offset, so each sound starts
                // together with its star's animation.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayer.start();
                    }
                }, i * 250);
            }
        }

        typedArray.recycle();
    }
}
