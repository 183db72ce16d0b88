/*
 * Receives broadcasts for SpecialSubjectGamesFragment and routes them by action: download events,
 * connectivity changes, and package add or remove events. On a connectivity change it shows or
 * hides the parent GroupFragments' loading view. Once the network is back, it either reloads an
 * empty list or starts a GamesCacheCheckTask to test whether the cached pages are outdated. Any
 * RuntimeException raised while handling a broadcast is swallowed, so a failure only skips that
 * one broadcast.
 */
package com.pridelin.pridelin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.pridelin.pridelin.util.AppUtils;


final class FragmentBroadcastReceiver extends BroadcastReceiver {
    final SpecialSubjectGamesFragment fragment;

    FragmentBroadcastReceiver(SpecialSubjectGamesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // A detached fragment no longer has views to update, so its broadcasts are dropped.
            if (this.fragment.isDetached() || intent == null) {
                return;
            }

            if ("com.pridelin.games.Download".equals(intent.getAction())) {
                SpecialSubjectGamesFragment.onDownloadBroadcast(this.fragment, intent);
            } else {
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    // Loading visibility is set to false when the network is up and to true when
                    // it is down, but only when the parent is a GroupFragments.
                    if (AppUtils.isNetworkAvailable(this.fragment.context)) {
                        Fragment parent = this.fragment.getParentFragment();
                        if (GroupFragments.class.isInstance(parent)) {
                            ((GroupFragments)parent).setLoadingVisible(false);
                        }
                        // An empty list on an already animated fragment is reloaded from scratch
                        // instead of being checked.
                        if ((this.fragment.items == null || this.fragment.items.size() == 0) &&
                                this.fragment.animated) {
                            Fragment groupParent = this.fragment.getParentFragment();
                            boolean shouldAnimate;
                            if (GroupFragments.class.isInstance(groupParent)) {
                                shouldAnimate = ((GroupFragments) groupParent).shouldAnimate;
                            }
                            // This is the same call GamesCacheCheckTask makes for an outdated cache.
                            SpecialSubjectGamesFragment.refresh(this.fragment);
                        }else if(this.fragment.animated && !this.fragment.loadPending && !this
                                .fragment.reloadPending && !this.fragment.loading) {
                            // loadPending is set before starting, so repeated broadcasts don't
                            // launch another check. GamesCacheCheckTask clears it afterwards.
                            this.fragment.loadPending = true;
                            // The task's onPostExecute chooses between a refresh and loading more.
                            // Its doInBackground never reads the empty-string argument.
                            GamesCacheCheckTask cacheCheckTask = new GamesCacheCheckTask(this.fragment);
                            // On API 11 and above, checks run on the shared AsyncTask thread pool.
                            if(Build.VERSION.SDK_INT >=11) {
                                cacheCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                            } else {
                                cacheCheckTask.execute("");
                            }
                        }
                    }else{
                        Fragment parent = this.fragment.getParentFragment();
                        if (GroupFragments.class.isInstance(parent)) {
                            ((GroupFragments)parent).setLoadingVisible(true);
                        }
                    }
                } else if ("com.pridelin.game.app.add".equals(intent.getAction()) || ("com.pridelin.game.app" +
                        ".remove").equals(intent.getAction())) {
                    // The package name selects which row refreshItemByPackage updates; a missing
                    // extra yields null.
                    String packageName = intent.getStringExtra("package");
                    SpecialSubjectGamesFragment.refreshItemByPackage(this.fragment, packageName);
                }
            }
        } catch (RuntimeException e) {
        }
    }
}
