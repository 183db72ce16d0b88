/*
 * Broadcast receiver for the game list activity that handles three actions. Download broadcasts go
 * straight to onBroadcastReceived, and connectivity changes toggle the progress view. The
 * update-done action calls getStatusBarHeight. Null intents and other actions are ignored, and
 * exceptions raised while handling are caught and dropped.
 */
package com.pridelin.pridelin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pridelin.pridelin.util.AppUtils;

final class ListGameReceiver extends BroadcastReceiver {

    final ListGameActivity activity;

    ListGameReceiver(ListGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            try {
                if ("com.pridelin.games.Download".equals(intent.getAction())) {
                    // No readiness flag gates this call, so every download broadcast reaches the
                    // activity.
                    ListGameActivity.onBroadcastReceived(activity, intent);
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    if (!AppUtils.isNetworkAvailable(activity.context)) {
                        activity.setProgressVisible(true);
                        return;
                    }
                    activity.setProgressVisible(false);
                } else if ("check_update_done".equals(intent.getAction())) {
                    activity.getStatusBarHeight();
                }
            } catch (Exception e) {
            }
        }
    }
}
