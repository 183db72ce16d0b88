/*
 * Keeps the image's placement in one Matrix applied through setImageMatrix: fitImage resets it
 * whenever the drawable or view size changes, and scaling and dragging post changes onto it, each
 * followed by fixTranslation's clamp. state says which gesture owns the touch: a drag moves the
 * image only in DRAG, a double tap starts a ZoomAnimation only from NONE, and the animation holds
 * ANIMATE_ZOOM until its last frame. Scales are counted relative to the fitted size.
 */
package com.pridelin.pridelin.gesture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for a picture viewer: the image fits the view, pinch and double tap zoom it (1x to
 * 3x), a drag moves a zoomed image, and a single tap goes to the TapListener. While the image can
 * move further sideways, a parent ViewPager leaves the drag to it.
 */
public class TouchImageView extends ImageView {
	/**
	 * The gesture that currently owns the image; ZoomAnimation and onTouchEvent switch it.
	 */
	TouchMode state = TouchMode.NONE;
	/**
	 * Zoom relative to the fitted image, not to the drawable's pixels; fitImage sets it back to 1
	 * and scaleImage keeps it matched to matrix.
	 */
	float currentScale = 1f;
	float minScale = 1f;
	float maxScale = 3f;
	int viewWidth;
	int viewHeight;
	ZoomListener zoomListener;
	private Matrix matrix;
	private TapListener tapListener;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	/**
	 * Where the previous drag event was, so each move translates by only the distance since then.
	 */
	private final PointF last = new PointF();

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		// MATRIX scale type makes ImageView draw through setImageMatrix, which every placement in
		// this view relies on.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureHandler(this));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null)
					tapListener.onTap();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// At the fitted scale a double tap zooms to maxScale about the tap point, and at
				// any other scale it goes back to minScale; state is still NONE on the second
				// tap's down because the detectors see the event before onTouchEvent's switch
				// runs.
				if (state == TouchMode.NONE)
					postAnimation(new ZoomAnimation(TouchImageView.this, currentScale == minScale ? maxScale : minScale,
							e.getX(), e.getY(), false));
				return true;
			}
		});
	}

	public void setOnTapListener(TapListener listener) {
		tapListener = listener;
	}

	/**
	 * True for any scale but the fitted one, including the below-1 overshoot that a stretching
	 * scale allows.
	 */
	public boolean isZoomed() {
		return currentScale != 1f;
	}

	public void resetZoom() {
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor can set a drawable from XML attributes before this constructor
		// assigns matrix; onSizeChanged fits the image later anyway.
		if (matrix != null)
			fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// fitImage and fixTranslation measure against these; a resize refits the image and drops
		// any zoom.
		viewWidth = w;
		viewHeight = h;
		fitImage();
	}

	/** Scale 1: the whole image centred in the view. */
	private void fitImage() {
		Drawable drawable = getDrawable();
		currentScale = 1f;
		matrix.reset();
		// Without a drawable, a laid-out view or a positive intrinsic size the matrix stays
		// identity, which also avoids dividing by a zero size.
		if (drawable != null && viewWidth > 0 && viewHeight > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			// The smaller ratio makes both sides fit: a 540×540 image in a 1080×1920 view gets
			// min(2, 3.56) = 2 and is then shifted by (0, 420) to centre the 1080×1080 result.
			float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
					(float) viewHeight / drawable.getIntrinsicHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate((viewWidth - scale * drawable.getIntrinsicWidth()) / 2,
					(viewHeight - scale * drawable.getIntrinsicHeight()) / 2);
		}
		setImageMatrix(matrix);
	}

	/** Scales by factor about the focus; stretch lets a pinch go a quarter past the bounds. */
	void scaleImage(float factor, float focusX, float focusY, boolean stretch) {
		// With stretch the default limits widen to 0.75x to 3.75x.
		float lower = stretch ? minScale * 0.75f : minScale;
		float upper = stretch ? maxScale * 1.25f : maxScale;
		float scale = Math.max(lower, Math.min(upper, currentScale * factor));
		// The factor is recomputed from the clamped scale so matrix and currentScale agree: at
		// 2.8, a factor of 1.2 asks for 3.36, is clamped to 3, and only 3 / 2.8 ≈ 1.071 is
		// applied.
		factor = scale / currentScale;
		currentScale = scale;
		matrix.postScale(factor, factor, focusX, focusY);
		fixTranslation();
	}

	private RectF getImageRect() {
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(),
				drawable == null ? 0 : drawable.getIntrinsicHeight());
		// Mapping the drawable's bounds through matrix gives the image's on-screen rectangle; with
		// no drawable it is an empty rectangle at the translated origin.
		matrix.mapRect(rect);
		return rect;
	}

	/** Centres an image smaller than the view, and leaves no gap at the edges of a larger one. */
	private void fixTranslation() {
		RectF rect = getImageRect();
		matrix.postTranslate(fixOffset(rect.left, rect.right, viewWidth), fixOffset(rect.top, rect.bottom, viewHeight));
		setImageMatrix(matrix);
	}

	private static float fixOffset(float start, float end, int size) {
		// An image no longer than the view is centred: start 10 and end 50 in a 100-wide view give
		// (100 − 50 − 10) / 2 = 20, which moves it to 30–70.
		if (end - start <= size)
			return (size - end - start) / 2;
		// A larger image may leave no gap: a start edge inside the view is pulled back to 0, and
		// an end edge short of size is pushed out to it.
		if (start > 0)
			return -start;
		if (end < size)
			return size - end;
		return 0;
	}

	void postAnimation(Runnable animation) {
		ViewCompat.postOnAnimation(this, animation);
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF rect = getImageRect();
		// A negative direction asks about the left edge, any other the right; the one-pixel slack
		// stops a rounding error at the edge from counting as room to scroll.
		return direction < 0 ? rect.left < -1 : rect.right > viewWidth + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see each event before the switch, so their callbacks still observe the
		// state left by the previous event.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			// A down in any other state keeps that state, so a running zoom animation is not
			// turned into a drag.
			if (state == TouchMode.NONE)
				state = TouchMode.DRAG;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == TouchMode.DRAG) {
				// Moves by the change since the last event, then clamps so the image cannot be
				// dragged away from the view's edges.
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				fixTranslation();
				last.set(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		// Any finger lifting ends a drag, so a move by the remaining finger no longer pans the
		// image.
		case MotionEvent.ACTION_POINTER_UP:
			if (state == TouchMode.DRAG)
				state = TouchMode.NONE;
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view and its
		// detectors.
		return true;
	}
}
