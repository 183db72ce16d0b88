package com.pridelin.pridelin.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets bottom bar visibility when a show or hide animation ends.
 */
final class ThumbnailToolbarAnimationListener implements Animation.AnimationListener {
    /** Owner. */
    private final NewsThumbnailActivity activity;
    /** The visible state. */
    private final boolean visible;
    
    /**
     * Creates a listener for handle bottom bar animation.
     * 
     * @param a the activity
     * @param v the visible state
     */
    ThumbnailToolbarAnimationListener(NewsThumbnailActivity a, boolean v) {
        activity = a;
        visible = v;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Applied only at the end, so a hiding bar stays on screen while it animates out.
        if (visible) {
            activity.bottomBar.setVisibility(View.VISIBLE);
        } else {
            activity.bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
