/*
 * Listens for connectivity-change broadcasts and posts refreshTask to the AKeyInstall handler when
 * a network is available, or pollTask when none is. Null intents and other actions are ignored.
 */
package com.pridelin.pridelin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridelin.pridelin.util.AppUtils;

final class NetworkChangeReceiver extends BroadcastReceiver {
    final AKeyInstall activity;

    NetworkChangeReceiver(AKeyInstall activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // Availability is checked against the activity's context rather than the broadcast
                // context.
                if (AppUtils.isNetworkAvailable(activity.context)) {
                    activity.handler.post(activity.refreshTask);
                } else {
                    activity.handler.post(activity.pollTask);
                }
            }
        }
    }
}
