package com.pridelin.pridelin.activity;

import com.pridelin.pridelin.view.ScrollDirectionListener;

final class NewsWebScrollListener implements ScrollDirectionListener {
    /** The owner. */
    private final NewsWebActivity activity;
    
    /**
     * Creates listener for scroll changes.
     * 
     * @param a the activity
     */
    NewsWebScrollListener(NewsWebActivity a) {
        activity = a;
    }

    @Override
    public void onScroll(int x, int y) {
        // Hides the comment bar when y exceeds x by more than 10. For example, x=100, y=115 gives
        // -15, so it hides. A gap of exactly 10 keeps it shown.
        if ((x - y) < -10) {
        	activity.commentEditText.setHiddenByScroll(true);
        } else {
        	activity.commentEditText.setHiddenByScroll(false);
        }
    }
}
