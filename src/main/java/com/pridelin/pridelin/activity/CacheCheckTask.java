/*
 * Checks in the background whether the cached detail for the activity's url is stale, then on the
 * main thread either reloads the page or clears the refreshing flag. resolveCacheState compares
 * the server's last-modified value with the one kept in LocalDataStore. When
 * AppUtils.isDateBefore(stored, server) holds, it stores "0" for the url and deletes the cached
 * detail for gameId. onPostExecute does nothing once the activity is destroyed.
 */
package com.pridelin.pridelin.activity;

import android.os.AsyncTask;
import android.view.View;

import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

final class CacheCheckTask extends AsyncTask<Object, Integer, String> {

	String oldCacheKey = "old_cache";
	String activeCacheKey = "active_cache";
	private final AppDetailActivity activity;

	CacheCheckTask(AppDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns oldCacheKey or activeCacheKey, or null when the server gives no last-modified value
	 * or an IOException occurs.
	 */
	private String resolveCacheState() {
		String url = activity.url;
		String result = null;
		String lastModified;
		String oldLastModified;
		try {
			lastModified = AppUtils.getLastModified(url);
			oldLastModified = LocalDataStore
					.getInstance(activity.context).queryValue(url);
			if (lastModified != null) {
				// 更新cache
				if (AppUtils.isDateBefore(oldLastModified, lastModified)) {
					LocalDataStore
							.getInstance(activity.context)
							.putValue(url, "0");
					LocalDataStore
							.getInstance(activity.context)
							.deleteDetail(activity.gameId);
					result = oldCacheKey;
				} else {
					result = activeCacheKey;
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected String doInBackground(Object... params) {
		return resolveCacheState();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (!activity.destroyed) {
			if (result != null) {
				activity.headerText.setVisibility(View.GONE);
				if (oldCacheKey.equals(result)) {
					activity.reload();
				} else if (activeCacheKey.equals(result)) {
					activity.refreshing = false;
				}
			}
			// unusedFlag is reset for every result, null included, as long as the activity is
			// alive.
			activity.unusedFlag = false;
		}
	}
}
