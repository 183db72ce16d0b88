package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.util.AppUtils;

/**
 * Listens for share button click.
 * 
 */
final class NewsWebShareClickListener implements View.OnClickListener {
    /** The activity. */
    private final  NewsWebActivity activity;
    
    /**
     * Creates listener for news detail share action.
     * 
     * @param a the activity
     */
    NewsWebShareClickListener(NewsWebActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Closes the popup before sharing. detailInfo must already be loaded.
        activity.popupMenu.dismiss();
        // The subject is the tagged title, and the body is the tagged title plus the summary.
        AppUtils.shareText(activity.context, "#游吧手游#:"+activity.detailInfo.title, "#游吧手游#:"+activity.detailInfo.title +"\n" + activity.detailInfo.summary);
    }
}
