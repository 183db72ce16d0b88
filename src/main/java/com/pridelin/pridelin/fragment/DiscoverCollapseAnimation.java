/*
 * Shrinks a view's height linearly from the given height to zero and then sets it GONE. For
 * example, a height of 200 at interpolated time 0.25 becomes 200 − 50 = 150.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class DiscoverCollapseAnimation extends Animation {

	final DiscoverFragment fragment;
	private final View view;
	private final int height;

	DiscoverCollapseAnimation(DiscoverFragment fragment, View view, int height) {
		this.fragment = fragment;
		this.view = view;
		this.height = height;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime,
			Transformation t) {
		if (interpolatedTime == 1) {
			view.setVisibility(View.GONE);
		} else {
			view.getLayoutParams().height = height
					- (int) (height * interpolatedTime);
			view.requestLayout();
		}
	}

	@Override
	public final boolean willChangeBounds() {
		return true;
	}
}
