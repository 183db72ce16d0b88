/*
 * Routes broadcasts to the fragment. Download events go to onDownloadChanged, package add and
 * remove pass the "package" extra to onPackageChanged, and favorite changes pass the flag and game
 * to onFavoriteChanged. Connectivity changes toggle the parent GroupFragments' loading view and
 * may start a reload or a cache check. Broadcasts are ignored while the fragment is detached or
 * the intent is null, and a RuntimeException raised while handling one is caught and discarded.
 */
package com.pridelin.pridelin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util.AppUtils;


final class FragmentReceiver extends BroadcastReceiver {

	FragmentReceiver(SampleAppListFragment sampleAppListFragment) {
		fragment = sampleAppListFragment;
	}

	final SampleAppListFragment fragment;

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			if (!fragment.isDetached() && intent != null) {
				String action = intent.getAction();
				if ("com.pridelin.games.Download".equals(action)) {
					fragment.onDownloadChanged(intent);
				} else {
					if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
						boolean avail = AppUtils
								.isNetworkAvailable(fragment.context);
						// On reconnect, the parent's loading view is hidden. An empty list with
						// cache reloads through refreshList; otherwise the cache check runs only
						// if no load is in progress.
						if (avail) {
							Fragment f = fragment.getParentFragment();
							if (GroupFragments.class.isInstance(f))
								((GroupFragments) f).setLoadingVisible(false);
							if ((fragment.items == null ||
									fragment.items.size() == 0) && fragment.hasAnimated) {
								boolean anim = false;
								f = fragment.getParentFragment();
								if (GroupFragments.class.isInstance(f)) {
									GroupFragments groupFragments = (GroupFragments) f;
									anim = groupFragments.shouldAnimate;
								}
								fragment.refreshList();
							} else if (fragment.hasAnimated && !fragment.manualRefresh
									&& !fragment.refresh && !fragment.loading) {
								fragment.adapter.notifyDataSetChanged();
								// manualRefresh is set before the task starts, so another broadcast
								// cannot start a second check. The empty argument is not
								// "load_more".
								fragment.manualRefresh = true;
								LoadMoreTask loadmore = new LoadMoreTask(fragment);
								// executeOnExecutor needs API 11, so older devices fall back to
								// execute.
								if (Build.VERSION.SDK_INT >= 11)
									loadmore.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
											new String[] { "" });
								else
									loadmore.execute(new String[] { "" });
							}
						} else {
							// Losing the network shows the parent's loading view again.
							Fragment f = fragment.getParentFragment();
							if (GroupFragments.class.isInstance(f))
								((GroupFragments) f).setLoadingVisible(true);
						}
						
					} else if ("com.pridelin.game.app.add".equals(action)
							|| "com.pridelin.game.app.remove".equals(action)) {
						// getStringExtra returns null when the extra is absent, and that null is
						// passed on.
						String pkg = intent.getStringExtra("package");
						fragment.onPackageChanged(pkg);
					}
					else if ("action_notify_favorite_change".equals(action) ) {
						boolean fav = intent.getBooleanExtra("favorite", false);
						// getSerializableExtra returns null when the "game" extra is absent.
						GameInfo info = (GameInfo)intent.getSerializableExtra("game");
						fragment.onFavoriteChanged(fav,info);
					}	
				}
			}
		} catch (RuntimeException expt) {
		}
	}
}
