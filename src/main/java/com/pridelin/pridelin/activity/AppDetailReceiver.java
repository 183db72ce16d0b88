/*
 * Handles broadcasts for AppDetailActivity and routes each one by action. Download broadcasts go
 * to handleBroadcast, and package add or remove actions go to onPackageChanged. A connectivity
 * change can start one CacheCheckTask. After that, each intent is passed to every attached
 * fragment that implements IntentCallback. Nothing is done until the activity has gameInfo, and
 * any exception raised while handling is caught and dropped, so the receiver never throws.
 */
package com.pridelin.pridelin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.pridelin.pridelin.fragment.IntentCallback;
import com.pridelin.pridelin.util.AppUtils;

import java.util.List;

final class AppDetailReceiver extends BroadcastReceiver {
    final AppDetailActivity activity;

    AppDetailReceiver(AppDetailActivity appDetailActivity) {
        this.activity = appDetailActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // A null intent or an activity with no gameInfo yet ends handling here, so the
            // fragments receive nothing either.
            if (intent == null || this.activity.gameInfo == null) {
                return;
            }
            // The download check stands apart from the if/else-if chain below, and a download
            // action matches neither branch there, so it still reaches the fragment loop.
            if ("com.pridelin.games.Download".equals(intent.getAction())) {
                this.activity.handleBroadcast(intent);
            }
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // The task starts only if the network is available, the tab titles exist and
                // refreshing is set, all three together.
                if (AppUtils.isNetworkAvailable(this.activity.context) && this.activity.tabTitles != null && this.activity.refreshing) {
                    // Only one task is started per connectivity change
                    if (this.activity.unusedFlag) {
                        return;
                    } else {
                        this.activity.unusedFlag = true;
                    }
                    CacheCheckTask cacheCheckTask = new CacheCheckTask(this.activity);
                    // From API 11 the shared AsyncTask thread pool runs the task, so it does not wait
                    // behind other AsyncTasks on the default serial executor.
                    if (Build.VERSION.SDK_INT >= 11) {
                        cacheCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                    } else {
                        cacheCheckTask.execute(new String[]{""});
                    }
                }
            } else if ("com.pridelin.game.app.add".equals(intent.getAction()) || "com.pridelin.game.app.remove".equals(intent.getAction())) {
                this.activity.onPackageChanged(intent.getStringExtra("package"));
            }
            // Every intent that got past the null check, whether matched above or not, is offered
            // to the fragments. getFragments may return null, and isInstance returns false for a
            // null slot in the list, so empty entries are skipped.
            List<Fragment> fragments = this.activity.getSupportFragmentManager().getFragments();
            if (fragments != null) {
                int size = fragments.size();
                for (int i = 0; i < size; i++) {
                    Fragment fragment = (Fragment) fragments.get(i);
                    if (IntentCallback.class.isInstance(fragment)) {
                        ((IntentCallback) fragment).onIntent(intent);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
