/*
 * Checks on a background thread whether the server's first discover page is newer than the cached
 * one. It compares the Last-Modified value with the time stored under the page URL. If the server
 * copy is newer, the stored time is reset to "0", detail record 1 is deleted and the fragment
 * schedules a refresh; if not, the pending reload is cleared. In both cases the fragment is
 * unpaused afterwards, unless it has been destroyed.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

final class DiscoverCacheCheckTask extends AsyncTask {

	final DiscoverFragment fragment;
	String oldCacheTag = "old_cache";
	String activeCacheTag = "active_cache";
	DiscoverCacheCheckTask(DiscoverFragment fragment) {this.fragment = fragment;}
	
	private String resolveCacheState() {
		String status = null;
		// The key is lastUrl with [page] set to 1; for example, ".../page/[page]" becomes
		// ".../page/1".
		String key = fragment.lastUrl.replace("[page]", String.valueOf(1));
		String lastHash = AppUtils.gameIndexUrl;
		try {
			String serverTimeString = AppUtils
					.getLastModified(key);
			String lastNewHash = LocalDataStore.getInstance(
					fragment.context).queryValue(key);
			if (serverTimeString != null) {
				if (AppUtils.isDateBefore(lastNewHash, serverTimeString)) {
					// server time is newer, clear the cache
					LocalDataStore.getInstance(
							fragment.context).putValue(
							key, "0");
					// database
					LocalDataStore store = LocalDataStore.getInstance(
							fragment.context);
					Context context = fragment.context;
					store.deleteDetail(1L);
					status = oldCacheTag;
				} else
					status = activeCacheTag;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The status stays null when there is no Last-Modified value or the request fails;
		// onPostExecute then only clears paused.
		return status;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return resolveCacheState();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String status = (String) result;
		super.onPostExecute(status);
		if (!fragment.destroyed) {
			if (status != null) {
				if (oldCacheTag

.equals(status)) {
					// gets the index again
					DiscoverFragment.scheduleRefresh(fragment);
				} else if (activeCacheTag.equals(status)) {
					fragment.pendingReload = false;
				}
			}
			fragment.paused = false;
		}
	}
}
