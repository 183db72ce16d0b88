/*
 * Checks in the background whether the fragment's cached list is stale by comparing the server's
 * last-modified time for page 1 with the stored time. If stale, it stores "0" as the time, deletes
 * the cached pages and returns oldCacheState, so onPostExecute reloads through refreshList. If
 * current, it clears hasError and may queue the next page. manualRefresh, set by callers before
 * execution, is cleared at the end.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

final class LoadMoreTask extends AsyncTask {
	final SampleAppListFragment fragment;
	String oldCacheState = "old_cache";
	String activeCacheState = "active_cache";
	boolean loadingMore = false;

	LoadMoreTask(SampleAppListFragment fragment1) {
		this.fragment = fragment1;
	}

	private String loadPage(String... p) {
		String ret = null;
		String url;

		if (p.length > 0 && "load_more".equals(p[0]))
			loadingMore = true;
		// "[page]" is always replaced with 1, so the freshness check always uses the first page's
		// URL.
		url = fragment.url.replace("[page]", String.valueOf(1));
		
		String newTime;
		String lastTime;
		try {
			newTime = AppUtils.getLastModified(url);

			lastTime = LocalDataStore.getInstance(fragment.context)
					.queryValue(url);

			// A null server time, a timeout or another IOException returns null. onPostExecute
			// then only resets manualRefresh.
			if (newTime != null) {
				// A stored time earlier than the server time marks the cache as stale.
				if (AppUtils.isDateBefore(lastTime, newTime)) {
					LocalDataStore.getInstance(fragment.context).putValue(url, "0");
					LocalDataStore instance = LocalDataStore.getInstance(fragment.context);
					Context context = fragment.context;
					instance.deleteGamePage(fragment.url);
					ret = oldCacheState;
				} else {
					ret = activeCacheState;
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadPage((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object ret) {
		String retStr = (String) ret;
		super.onPostExecute(retStr);
		// Results that arrive after the fragment detaches are dropped, and manualRefresh is left
		// unchanged.
		if (!fragment.destroyed) {
			if (retStr != null)
				if (oldCacheState.equals(retStr)) {
					fragment.refreshList();
				} else if (activeCacheState.equals(retStr)) {
					fragment.hasError = false;
					// down is the child count minus the last visible position; 8 children with
					// position 6 last visible gives 2, which is under 3 and posts loadRunnable.
					int p = fragment.layoutManager.findLastVisibleItemPosition();
					int down = fragment.recyclerView.getChildCount() - p;
					if (!fragment.scrollListenerAttached && down < 3)
						fragment.handler.post(fragment.loadRunnable);
				}

			fragment.manualRefresh = false;
		}
	}
}
