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
        // x is the new height of the layout and y the old one. Shrinking by more than 10 (the
        // keyboard opened), e.g. x=100, y=115, marks the input active; a gap of exactly 10 does not.
        if ((x - y) < -10) {
        	activity.commentEditText.setInputActive(true);
        } else {
        	activity.commentEditText.setInputActive(false);
        }
    }
}
