/*
 * Routes broadcasts to the Discover fragment while it is visible: download events, connectivity
 * changes, app add or remove, and the end of an update check. When the network returns, it hides
 * the parent GroupFragments' loading view. It then either starts a DiscoverCacheCheckTask, if data
 * is loaded and nothing else is running, or re-posts the fragment's loadRunnable. When the network
 * is gone, it shows that loading view. Any RuntimeException thrown while handling is caught and
 * dropped.
 */
package com.pridelin.pridelin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.pridelin.pridelin.util.AppUtils;

final class DiscoverReceiver extends BroadcastReceiver {
    final DiscoverFragment fragment;

    DiscoverReceiver(DiscoverFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // Broadcasts that arrive while the fragment is hidden are ignored, not queued.
            if (!fragment.isVisible()) {
                return;
            }

            if (intent == null) {
                return;
            }

            if ("com.pridelin.games.Download".equals(intent.getAction())) {
                DiscoverFragment.onDownloadBroadcast(fragment, intent);
                return;
            }

            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                if (AppUtils.isNetworkAvailable(fragment.context)) {
                    Fragment fragmentuimode = fragment.getParentFragment();
                    if (GroupFragments.class.isInstance(fragmentuimode)) {
                        GroupFragments groupFragments = (GroupFragments) fragmentuimode;
                        groupFragments.setLoadingVisible(false);
                    }
                    // This branch runs when there are items or nothing has loaded yet. The else
                    // branch runs only when a load has finished but the list is null or empty.
                    if (fragment.items != null && fragment.items.size() != 0 || !fragment.loaded) {
                        if (fragment.loaded && !fragment.paused && !fragment.loading && !fragment.refreshScheduled) {
                            // paused is set before the task starts, so later connectivity
                            // broadcasts fail the !paused test while it stays true.
                            fragment.paused = true;
                            DiscoverCacheCheckTask cacheCheckTask = new DiscoverCacheCheckTask(fragment);
                            // On API 11 and later the check runs on the shared thread pool; the
                            // single empty string is the task's only argument.
                            if (Build.VERSION.SDK_INT >= 11) {
                                cacheCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{
                                        ""}
                                );
                            } else {
                                cacheCheckTask.execute(new String[]{
                                        ""}
                                );
                            }
                        }
                    } else {
                        fragmentuimode = fragment.getParentFragment();
                        int j;
                        if (GroupFragments.class.isInstance(fragmentuimode)) {
                            if (((GroupFragments) fragmentuimode).shouldAnimate) {
                                // When the parent animates, the load waits 400 ms, otherwise it
                                // runs at once. removeCallbacks first leaves at most one pending
                                // load.
                                j = 400;
                            } else {
                                j = 0;
                            }
                        } else {
                            j = 0;
                        }
                        fragment.handler.removeCallbacks(fragment.loadRunnable);
                        fragment.handler.postDelayed(fragment.loadRunnable, j);
                    }
                    return;
                }
                // The network is unavailable, so the parent's loading view is shown instead.
                Fragment fragment1 = fragment.getParentFragment();
                if (GroupFragments.class.isInstance(fragment1)) {
                    GroupFragments groupFragments = (GroupFragments) fragment1;
                    groupFragments.setLoadingVisible(true);
                }
                return;
            }

            if ("com.pridelin.game.app.add".equals(intent.getAction()) || "com.pridelin.game.app.remove".equals(intent.getAction())) {
                String pkg = intent.getStringExtra("package");
                // Add and remove take the same path, keyed only by the package extra.
                DiscoverFragment.refreshVisibleItem(fragment, pkg);
                return;
            }

            if ("check_app_update_done".equals(intent.getAction())) {
                DiscoverFragment.showUpdateRemind(fragment);
                return;
            }
        } catch (RuntimeException e) {
        }
    }
}
