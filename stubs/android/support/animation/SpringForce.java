// Stand-in for support-dynamic-animation's SpringForce (library not served at the version called): a damped spring (unit mass) towards a final position.
package android.support.animation;

public final class SpringForce {

    private float mStiffness = 1500f;
    private float mDampingRatio = 0.5f;
    private final float mFinalPosition;

    SpringForce(float finalPosition) {
        mFinalPosition = finalPosition;
    }

    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        mStiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        mDampingRatio = dampingRatio;
        return this;
    }

    float getFinalPosition() {
        return mFinalPosition;
    }

    /** Acceleration at the given value and velocity (value units per second squared). */
    float acceleration(float value, float velocity) {
        float damping = 2f * mDampingRatio * (float) Math.sqrt(mStiffness);
        return -mStiffness * (value - mFinalPosition) - damping * velocity;
    }
}
