/*
 * Reacts to a custom view being shown or hidden in WebViewActivity. Showing it sets the fullscreen
 * flag, hides the action bar and forces landscape, and hiding it undoes both and hands orientation
 * back to the sensor. Orientation is only requested when it differs from the current request.
 */
package com.pridelin.pridelin.activity;

import com.pridelin.pridelin.view.CustomViewListener;

final class FullscreenToggleListener implements CustomViewListener {
    final WebViewActivity activity;

    FullscreenToggleListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onViewShown() {
        activity.fullscreen = true;
        activity.getSupportActionBar().hide();
        // 0 = SCREEN_ORIENTATION_LANDSCAPE
        if (activity.getRequestedOrientation() != 0) {
            activity.setRequestedOrientation(0);
        }
    }

    @Override
    public final void onViewHidden() {
        activity.fullscreen = false;
        activity.getSupportActionBar().show();
        // 4 = SCREEN_ORIENTATION_SENSOR
        if (activity.getRequestedOrientation() != 4) {
            activity.setRequestedOrientation(4);
        }
    }
}
