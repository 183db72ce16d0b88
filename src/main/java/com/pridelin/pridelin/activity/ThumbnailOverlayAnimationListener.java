package com.pridelin.pridelin.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets toolbar visibility when a show or hide animation ends.
 */
final class ThumbnailOverlayAnimationListener implements Animation.AnimationListener {
    /** Owner. */
    private final NewsThumbnailActivity activity;
    /** The visible state. */
    private final boolean visible;
    
    /**
     * Creates a listener for handle toolbar animation.
     * 
     * @param a the activity
     * @param v the visible state
     */
    ThumbnailOverlayAnimationListener(NewsThumbnailActivity a, boolean v) {
        activity = a;
        visible = v;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Applied only at the end, so a hiding toolbar stays on screen while it animates out.
        if (visible) {
            activity.toolbar.setVisibility(View.VISIBLE);
        } else {
            activity.toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
