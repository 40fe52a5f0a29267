// Stand-in for support-dynamic-animation's DynamicAnimation (library not served at the version called): a physics animation of a View property, stepped every frame by a TimeAnimator.
package android.support.animation;

import android.animation.TimeAnimator;
import android.view.View;

import java.util.ArrayList;

public abstract class DynamicAnimation {

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    /** A float property of a View. */
    public abstract static class ViewProperty {
        public abstract void setValue(View view, float value);

        public abstract float getValue(View view);
    }

    public static final ViewProperty TRANSLATION_Y = new ViewProperty() {
        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }

        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }
    };

    final View mTarget;
    final ViewProperty mProperty;
    float mValue;
    float mVelocity;
    private boolean mStartValueIsSet;
    private TimeAnimator mTicker;
    private final ArrayList<OnAnimationEndListener> mEndListeners = new ArrayList<>();

    DynamicAnimation(View target, ViewProperty property) {
        mTarget = target;
        mProperty = property;
    }

    public DynamicAnimation addEndListener(OnAnimationEndListener listener) {
        if (listener != null && !mEndListeners.contains(listener)) {
            mEndListeners.add(listener);
        }
        return this;
    }

    /** The value the animation starts from (otherwise the property's current value). */
    public DynamicAnimation setStartValue(float startValue) {
        mValue = startValue;
        mStartValueIsSet = true;
        return this;
    }

    /** Starts stepping on this thread's looper (the main thread for views). */
    public void start() {
        if (mTicker != null) {
            return;
        }
        if (!mStartValueIsSet) {
            mValue = mProperty.getValue(mTarget);
        }
        mProperty.setValue(mTarget, mValue);
        mTicker = new TimeAnimator();
        mTicker.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                if (deltaTime <= 0) {
                    return;
                }
                boolean done = updateValue(Math.min(deltaTime, 64L));
                mProperty.setValue(mTarget, mValue);
                if (done) {
                    endAnimation();
                }
            }
        });
        mTicker.start();
    }

    private void endAnimation() {
        TimeAnimator ticker = mTicker;
        mTicker = null;
        mStartValueIsSet = false;
        if (ticker != null) {
            ticker.setTimeListener(null);
            ticker.cancel();
        }
        ArrayList<OnAnimationEndListener> listeners = new ArrayList<>(mEndListeners);
        for (OnAnimationEndListener listener : listeners) {
            listener.onAnimationEnd(this, false, mValue, mVelocity);
        }
    }

    /** Advances mValue/mVelocity by deltaMs; returns true once the animation has come to rest. */
    abstract boolean updateValue(long deltaMs);
}
