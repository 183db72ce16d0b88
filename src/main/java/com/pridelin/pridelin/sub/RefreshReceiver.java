/*
 * On any broadcast, replaces DownloadActivity's downloadList with a fresh read of the local
 * downloads. It then tells the adapter, which reads that field directly, to redraw.
 */
package com.pridelin.pridelin.sub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridelin.pridelin.data.LocalCacheManager;

/**
 * Download progress and refreshes reload DownloadActivity's list.
 */
final class RefreshReceiver extends BroadcastReceiver {
	final DownloadActivity activity;

	RefreshReceiver(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.downloadList = LocalCacheManager.getInstance(activity).getDownloads();
		activity.adapter.notifyDataSetChanged();
	}
}
