package com.pridelin.pridelin.activity;

import android.view.View;

final class NewsWebReloadClickListener implements View.OnClickListener {
    /** The activity. */
    private final NewsWebActivity activity;
    
    /**
     * Creates listener for reload news detail.
     * 
     * @param a the activity
     */
    NewsWebReloadClickListener(NewsWebActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // summary carries the detail url, as NewsWebViewClient sets it.
        activity.loadDetail(activity.newsInfo.summary);
    }
}
