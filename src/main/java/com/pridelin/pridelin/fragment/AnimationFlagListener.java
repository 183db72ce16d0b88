/*
 * Clears the owning group fragment's shouldAnimate flag when an animation it listens to ends, so
 * the animation is not played again; the start and repeat callbacks do nothing.
 */
package com.pridelin.pridelin.fragment;

import android.view.animation.Animation;

final class AnimationFlagListener implements Animation.AnimationListener {
	final GroupFragments fragment;

	AnimationFlagListener(GroupFragments fragments) {
		super();
		fragment = fragments;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		fragment.shouldAnimate = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
