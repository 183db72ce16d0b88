/*
 * Turns pinch gestures into zoom changes on a TouchImageView. Each scale step goes to the view's
 * scaleImage at the pinch focus, and the view's state is ZOOM from the start of the pinch until it
 * ends. At the end the state returns to NONE. If the scale overshot the view's limits, a
 * ZoomAnimation is handed to postAnimation to bring it back.
 */
package com.pridelin.pridelin.gesture;

import android.view.ScaleGestureDetector;

final class ScaleGestureHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchImageView view;

    ScaleGestureHandler(TouchImageView view) {
        this.view = view;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        view.scaleImage(scaleFactor, detector.getFocusX(), detector.getFocusY(), true);
        if (view.zoomListener != null) {
            ZoomListener listener = view.zoomListener;
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        view.state = TouchMode.ZOOM;
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        view.state = TouchMode.NONE;
        boolean should_reset = false;
        float reset_to = 0;

        // If zoomed out of bounds, animate back to the nearest bound.
        if (view.currentScale > view.maxScale) {
            should_reset = true;
            reset_to = view.maxScale;
        } else if (view.currentScale < view.minScale) {
            should_reset = true;
            reset_to = view.minScale;
        }

        if (should_reset) {
            ZoomAnimation animation = new ZoomAnimation(view, reset_to, view.viewWidth / 2,
                    view.viewHeight / 2, true);
            view.postAnimation(animation);
        }
    }
}
