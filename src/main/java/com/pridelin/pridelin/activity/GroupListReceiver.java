/*
 * Broadcast receiver that routes three actions to the group list activity. Download broadcasts are
 * passed on only once a game list exists, and connectivity changes toggle the loading view. The
 * update-done action calls getStatusBarHeight. Null intents and other actions are ignored, and
 * exceptions thrown while handling are caught and dropped.
 */
package com.pridelin.pridelin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pridelin.pridelin.util.AppUtils;

final class GroupListReceiver extends BroadcastReceiver {

    final GroupListActivity activity;

    GroupListReceiver(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            try {
                if ("com.pridelin.games.Download".equals(intent.getAction())) {
                    // Download events that arrive before hasGameList is set are dropped, not
                    // queued.
                    if (activity.hasGameList) {
                        GroupListActivity.handleReceivedIntent(activity, intent);
                    }
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // With no network the loading view is shown and the method returns; a working
                    // network hides it.
                    if (!AppUtils.isNetworkAvailable(activity.activityContext)) {
                        activity.setLoadingVisible(true);
                        return;
                    }
                    activity.setLoadingVisible(false);
                } else if ("check_update_done".equals(intent.getAction())) {
                    activity.getStatusBarHeight();
                }
            } catch (Exception e) {
            }
        }
    }
}
