package com.norvanex.app.app_xnyw.listener;

import android.animation.Animator;

/**
 * Leaves onAnimationEnd abstract, so a subclass only has to implement the end callback; start,
 * cancel and repeat do nothing.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

	/**
	 * No-op defaults. onAnimationEnd is left to the subclass.
	 */
	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

}
