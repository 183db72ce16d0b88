/*
 * Switches the news page in and out of full screen for a custom view: showing it hides the action
 * bar and requests landscape, hiding it restores the bar and portrait.
 */
package com.pridelin.pridelin.activity;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.pridelin.pridelin.view.CustomViewListener;

final class NewsWebFullscreenListener implements CustomViewListener {
    /** The activity. */
    private final NewsWebActivity activity;
    
    /**
     * Creates listener for full screen changes.
     * 
     * @param a the activity
     */
    NewsWebFullscreenListener(NewsWebActivity a) {
        activity = a;
    }

	@Override
	public void onViewHidden() {
		activity.getSupportActionBar().show();
        // The bottom share view changes visibility only when the orientation actually switches, so
        // it is left as is if portrait was already requested.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.bottomShareView.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public void onViewShown() {
		activity.getSupportActionBar().hide();
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.bottomShareView.setVisibility(View.GONE);
        }
	}

}
