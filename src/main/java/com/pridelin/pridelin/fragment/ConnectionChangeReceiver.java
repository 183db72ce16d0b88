/*
 * Routes broadcasts to SearchAllFragment. Download broadcasts go to onDownloadChanged, app add and
 * remove broadcasts go to onPackageChanged with their "package" extra, and connectivity changes
 * may start a reload.
 */
package com.pridelin.pridelin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridelin.pridelin.util.AppUtils;

final class ConnectionChangeReceiver extends BroadcastReceiver {
	final SearchAllFragment fragment;

	ConnectionChangeReceiver(SearchAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			// A detached fragment or a null intent is ignored, so the handlers below only run
			// while the fragment is attached.
			if (fragment.isDetached() || intent == null) {
				return;
			}
			String stringExtra;
			if ("com.pridelin.games.Download".equals(intent.getAction())) {
				fragment.onDownloadChanged(intent);
			} else if ("com.pridelin.game.app.add".equals(intent.getAction())
					|| "com.pridelin.game.app.remove".equals(intent.getAction())) {
				stringExtra = intent.getStringExtra("package");
				fragment.onPackageChanged(stringExtra);
			} else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent
					.getAction())) {
				// 8 is View.GONE, so this reloads only when the network is up, no load is showing
				// and the list is still empty; a list that already has rows is not fetched again.
				if (AppUtils.isNetworkAvailable(fragment.context)
						&& fragment.loadingView.getVisibility() == 8
						&& fragment.items.isEmpty()) {
					fragment.loadData();
				}
			}
		} catch (RuntimeException runtimeException) {
		}
	}
}
