package com.pridelin.pridelin.activity;

import android.view.View;

/**
 * Any click closes the thumbnail viewer. The clicked view is not used.
 */
final class ThumbnailCloseListener implements View.OnClickListener {
    /** Owner. */
    private final NewsThumbnailActivity activity;
    
    /**
     * Creates listener for handle close.
     * 
     * @param a the activity
     */
    ThumbnailCloseListener(NewsThumbnailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
