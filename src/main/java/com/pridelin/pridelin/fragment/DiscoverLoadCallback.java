package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.member.AppListResult;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.util2.VolleyErrorCodes;
import com.pridelin.pridelin.view.item.BaseItem;
import com.pridelin.pridelin.view.item.DiscoverItem;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles the result of loading the discover list.
 */
final class DiscoverLoadCallback implements ResponseListener {

	final DiscoverFragment fragment;

	DiscoverLoadCallback(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyError) {
		int errorCode = VolleyErrorCodes.getErrorCode(volleyError);
		DiscoverFragment.onLoadFinished(fragment, false, errorCode, fragment.page);
	}

	@Override
	public final void onResponse(Object response) {
		boolean dataChanged = false;
		AppListResult result = (AppListResult) response;
		int errorCode = result.errno;
		// Error codes of 40000 or more skip every list update and go straight to finishLoad with
		// dataChanged false.
		if (errorCode < 40000) {

			// When raw JSON is present, ParseGameListTask takes over and this callback returns
			// without calling finishLoad; from Honeycomb on, the task runs on the shared AsyncTask
			// thread pool.
			if (result.rawJson != null) {
				ParseGameListTask task = new ParseGameListTask(fragment);
				if (AppUtils.isHoneycombOrLater()) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[] { result.rawJson });
				} else {
					task.execute(new JSONObject[] { result.rawJson });
				}
				return;
			}

			if (result.noMore) {
				DiscoverFragment.markEndReached(fragment);
			}
			// More skipped entries than preloadCount, with pages left, means this page is held in
			// pendingItems and the next page is requested at once.
			if (!result.noMore && result.skipCount > fragment.preloadCount) {
				/*
				 * queue the items and ask for the next page.
				 */
				if (fragment.pendingItems == null) {
					fragment.pendingItems = new ArrayList<DiscoverItem>();
				}
				fragment.pendingItems.addAll(result.items);
				fragment.page++;
				fragment.handler.postDelayed(fragment.loadRunnable, 0);
				return;
			} else {
				// update the page size
				fragment.pageSize = result.pageSize;
				int count = result.items.size();
				// Nothing new and nothing queued leaves a full refresh as the only change.
				if (count <= 0 && (fragment.pendingItems == null || fragment.pendingItems.size() <= 0)) {
					fragment.adapter.notifyDataSetChanged();
					dataChanged = true;
				} else {
					int itemCount = fragment.items.size();
					// Queued items go in before this page's items, so order is kept and count
					// covers both: 3 queued plus 5 new inserts 8 at the old itemCount.
					if (fragment.pendingItems != null) {
						count += fragment.pendingItems.size();
						fragment.items.addAll(fragment.pendingItems);
						fragment.pendingItems.clear();
						fragment.pendingItems = null;
					}
					BaseItem lastItem = result.items.isEmpty() ? null
							: ((DiscoverItem) result.items.get(result.items.size() - 1)).item;

					fragment.items.addAll(result.items);
					if (count > 0) {
						fragment.adapter.notifyItemRangeInserted(itemCount, count);
						dataChanged = true;
					} else {
						fragment.adapter.notifyDataSetChanged();
						dataChanged = true;
					}
				}
			}
		}

		DiscoverFragment.onLoadFinished(fragment, dataChanged, errorCode, result.page);
	}
}
