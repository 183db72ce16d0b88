package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;

import com.pridelin.pridelin.member.GameListResponse;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Decides in the background whether to read stored pages or fetch new data. Params are the cache
 * key, mode and category.
 */
final class RefreshTask extends AsyncTask {
	String loadNewDataState = "load_new_data";
	String loadFromCacheState = "load_from_cache";
	String emptyNewTimeState = "empty_new_time";
	boolean useCache = true;

	RefreshTask(SampleAppListFragment fragment) {
		this.fragment = fragment;
	}

	final SampleAppListFragment fragment;
	String cacheKey;
	int mode;
	String category;
	List pendingItems;
	int totalCount;

	private String loadData(String... params) {
		String ret = null;
		cacheKey = params[0];
		// A non-numeric mode throws, and fewer than three params throw.
		mode = Integer.valueOf(params[1]).intValue();
		category = params[2];
		String newTime, lastTime;
		try {
			// Only mode 1 checks Last-Modified. Other modes go straight to the cache decision.
			if (mode == 1) {
				newTime = AppUtils
						.getLastModified(cacheKey);
				lastTime = LocalDataStore.getInstance(
						fragment.context).queryValue(cacheKey);

				// With no server time or a network error, hasError is set and the store is read
				// without the time check.
				if (newTime == null) {
					fragment.hasError = true;
					useCache = false;
				} else if (!AppUtils.isDateBefore(lastTime,
						newTime)) {
					// When the stored time is not before the server time, loadingFooter is cleared and
					// the stored pages are read.
					useCache = false;
					fragment.loadingFooter = false;
				} else {
					// A newer server time is saved and the category's stored pages are deleted.
					LocalDataStore.getInstance(
							fragment.context).putValue(cacheKey,
							newTime);
					LocalDataStore.getInstance(fragment.context)
							.deleteGamePage(category);
				}
			}
		} catch (SocketTimeoutException e) {
			fragment.hasError = true;
			useCache = false;
		} catch (IOException e) {
			fragment.hasError = true;
			useCache = false;
		}
		// useCache stays true only when loadingFooter is set and hasError is not. That skips the
		// store and returns loadNewDataState.
		if (!fragment.loadingFooter || fragment.hasError)
			useCache = false;
		if (useCache) {
			ret = loadNewDataState;
		} else {
			pendingItems = new ArrayList();
			// Up to two pages are read, starting after the rows already shown. For example,
			// pageSize 20 reads up to 40 rows from offset items.size().
			int limit = fragment.pageSize * 2;
			int size = fragment.items.size();
			GameListResponse resp = LocalDataStore.getInstance(fragment.context)
					.loadGamePage(category, size, limit);
			if (resp == null) {
				fragment.loadingFooter = true;
				ret = loadNewDataState;
			} else {
				if (resp.noMore) {
					fragment.loadingFooter = true;
					fragment.markScrollListenerAttached();
				}
				totalCount = resp.page;
				pendingItems.addAll(resp.data);
				resp.data.clear();
				// Fewer rows than the limit means the store is exhausted, so loadingFooter is set.
				if (pendingItems.size() < limit) {
					fragment.loadingFooter = true;
				}
				if (pendingItems.size() == 0)
					ret = loadNewDataState;
				else
					ret = loadFromCacheState;
			}

		}
		return ret;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadData((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object ret) {
		String retStr = (String) ret;
		boolean changed = true;
		super.onPostExecute(retStr);
		if (!fragment.destroyed)
			if (retStr != null) {
				if (loadNewDataState.equals(retStr)) {
					// loadNewDataState posts a SearchLoader unless hasError is set. In that
					// case only onLoadFinished runs, with changed false.
					if (!fragment.hasError) {
						SearchLoader searchLoader = new SearchLoader(fragment, cacheKey, mode, fragment.pageSize);
						fragment.handler.post(searchLoader);
						return;
					}
					changed = false;
				} else if (loadFromCacheState.equals(retStr)) {
					int newCount = 0;
					int oldCount = 0;
					newCount = pendingItems.size();
					if (newCount > 0) {
						oldCount = fragment.items.size();
						// oldCount is taken before refresh clears the list, so the insert range
						// starts at the old size.
						if (fragment.refresh)
							fragment.items.clear();
						fragment.items.addAll(pendingItems);
						fragment.adapter.notifyItemRangeInserted(oldCount, newCount);
					} else
						fragment.adapter.notifyDataSetChanged();
					pendingItems.clear();
				} else
					changed = false;
				fragment.onLoadFinished(changed, 0, totalCount);
			} else {
				fragment.onLoadFinished(false, 0, totalCount);
			}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
