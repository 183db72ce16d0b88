package com.pridelin.pridelin.activity;

import android.view.View;

final class NewsWebScrollTopClickListener implements View.OnClickListener {
    /** The activity. */
    private final NewsWebActivity activity;
    
    /**
     * Creates listener for scroll news detail to top.
     * 
     * @param a the activity
     */
    NewsWebScrollTopClickListener(NewsWebActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // No-op without a web view or when already at the top.
        if(activity.webView!=null){
        	if(activity.webView.getScrollY() != 0){
        		activity.webView.scrollTo(0, 0);
        	}
        }
    }
}
