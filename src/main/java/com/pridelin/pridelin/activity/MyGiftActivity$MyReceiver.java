package com.pridelin.pridelin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.pridelin.pridelin.util.AppUtils;

/**
 * Resumes loading when connectivity returns. Shows the error state when the network drops with
 * nothing loaded.
 */
public class MyGiftActivity$MyReceiver extends BroadcastReceiver
{

    final MyGiftActivity activity;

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
                if (activity.adapter != null)
                {
                    if (activity.adapter.isEmpty())
                    {
                        activity.loadFirstPage();
                    }
                    else
                    {
                        // True when the footer row is the last visible one. For example, 20 items
                        // and no header put the footer at position 20, so 20 + 0 == 20.
                        boolean last = (activity.listView.getLastVisiblePosition() + activity.listView.getHeaderViewsCount() == activity.adapter.getCount());
                        if (last)
                        {
                            int footerStatus = activity.footer.getState();
                            if (footerStatus == 1)
                            {
                                if (!activity.endReached)
                                {
                                    int pageIndex = activity.pageIndex;
                                    activity.loadPage(pageIndex + 1, false);
                                }
                            }
                        }
                    }
                }
                activity.emptyView.setVisibility(View.GONE);
            }
            else
            {
                // The error view replaces the list only when nothing has been loaded; rows already
                // loaded stay visible.
                if (activity.adapter.isEmpty())
                {
                    activity.loadingView.setVisibility(View.GONE);
                    activity.errorView.setVisibility(View.VISIBLE);
                    activity.errorView.setState(1);
                    activity.footer.setState(3);
                }
                // The empty view shows on every loss of network unless the last page was already
                // reached.
                if (!activity.endReached)
                {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public MyGiftActivity$MyReceiver(MyGiftActivity myGiftActivity)
    {
        super();
        activity = myGiftActivity;
    }
}
