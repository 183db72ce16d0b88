package com.pridelin.pridelin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pridelin.pridelin.util.AppUtils;

/**
 * Reacts to connectivity changes on the comment screen.
 */
public class NewsCommentActivity$MyReceiver extends BroadcastReceiver
{

    final NewsCommentActivity activity;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null)
        {
            return;
        }

        String action = intent.getAction();
        if (action == null)
        {
            return;
        }

        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            boolean net = AppUtils.isNetworkAvailable(activity.self);
            if (net)
            {
                // adapter stays null until the activity is attached to its window.
                if (activity.adapter != null)
                {
                    activity.adapter.hideFooter();
                    // With no rows the list restarts from page 1. Otherwise the page after the
                    // last full one is requested, unless the end was reached.
                    if (activity.adapter.getItemCount() == 0)
                    {
                        activity.reload();
                    }
                    else if (!activity.endReached)
                    {
                        int pn = activity.getLoadedPageCount() + 1;
                        activity.loadPage(pn, false);
                    }
                }
            }
            else
            {
                // When offline, the footer is shown and marked complete.
                if (activity.adapter != null)
                {
                    activity.adapter.showFooter();
                    activity.adapter.markLoadComplete();
                }
            }
        }
    }

    public NewsCommentActivity$MyReceiver(NewsCommentActivity newscommentactivity)
    {
        super();
        activity = newscommentactivity;
    }
}
