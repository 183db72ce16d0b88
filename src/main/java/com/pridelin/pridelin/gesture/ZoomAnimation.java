/*
 * Steps TouchImageView toward target.scale once per animation frame: each run works out where the
 * eased curve should be by now and scales by the ratio to the view's current scale.
 */
package com.pridelin.pridelin.gesture;

import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Animates the view's scale to a target ZoomState about its focus point in 300 ms, one step per
 * animation frame.
 */
final class ZoomAnimation implements Runnable {
	private static final float DURATION = 300f;
	private final TouchImageView view;
	private final ZoomState target;
	private final float startScale;
	private final boolean stretch;
	private final long startTime = System.currentTimeMillis();
	private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

	ZoomAnimation(TouchImageView view, float targetScale, float focusX, float focusY, boolean stretch) {
		this.view = view;
		this.target = new ZoomState(view, targetScale, focusX, focusY, view.getScaleType());
		// The start is taken from the view at construction, and so is startTime.
		this.startScale = view.currentScale;
		this.stretch = stretch;
		// Holding ANIMATE_ZOOM keeps touches from starting a drag or another double-tap zoom until
		// the final frame.
		view.state = TouchMode.ANIMATE_ZOOM;
	}

	@Override
	public void run() {
		// Elapsed time over 300 ms, capped at 1, then eased; at 150 ms the curve gives 0.5, so a
		// zoom from 1 to 3 is at 2.
		float t = interpolator.getInterpolation(Math.min(1f, (System.currentTimeMillis() - startTime) / DURATION));
		float scale = startScale + t * (target.scale - startScale);
		// Dividing by the current scale applies only what is still missing to reach this frame's
		// scale, so late frames catch up instead of adding up.
		view.scaleImage(scale / view.currentScale, target.focusX, target.focusY, stretch);
		// Frames are posted again until the curve reaches 1; only the last one hands the touch
		// back with NONE.
		if (t < 1f)
			view.postAnimation(this);
		else
			view.state = TouchMode.NONE;
	}
}
