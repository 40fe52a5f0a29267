/*
 * Animation listener with empty start and repeat callbacks, so subclasses only need to implement
 * onAnimationEnd.
 */
package com.norvanex.app.app_xnyw.listener;

import android.view.animation.Animation;

public abstract class AnimationEndListener implements Animation.AnimationListener {

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
