// Stand-in for support-dynamic-animation's SpringAnimation (library not served at the version called): moves a View property along a SpringForce until it rests at the final position.
package android.support.animation;

import android.view.View;

public final class SpringAnimation extends DynamicAnimation {

    /** Displacement and speed (pixels, pixels/s) under which the spring counts as at rest. */
    private static final float REST_VALUE = 0.5f;
    private static final float REST_VELOCITY = 5f;

    private final SpringForce mSpring;

    public SpringAnimation(View target, ViewProperty property, float finalPosition) {
        super(target, property);
        mSpring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return mSpring;
    }

    @Override
    boolean updateValue(long deltaMs) {
        // Semi-implicit Euler in 1 ms sub-steps keeps stiff springs stable.
        for (long i = 0; i < deltaMs; i++) {
            float dt = 0.001f;
            mVelocity += mSpring.acceleration(mValue, mVelocity) * dt;
            mValue += mVelocity * dt;
        }
        float finalPosition = mSpring.getFinalPosition();
        if (Math.abs(mValue - finalPosition) < REST_VALUE && Math.abs(mVelocity) < REST_VELOCITY) {
            mValue = finalPosition;
            mVelocity = 0f;
            return true;
        }
        return false;
    }
}
