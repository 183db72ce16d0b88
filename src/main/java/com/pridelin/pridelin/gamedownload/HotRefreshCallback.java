/*
 * Loads HotFragment's first page: on success it replaces every row and resets page to 1, and on
 * failure it leaves the existing rows alone.
 */
package com.pridelin.pridelin.gamedownload;

import android.view.View;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

/**
 * The first page of HotFragment's list: replaces the rows, or shows the retry view when nothing could
 * be loaded.
 */
final class HotRefreshCallback implements FutureCallback<String> {
	final HotFragment fragment;

	HotRefreshCallback(HotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(Exception e, String result) {
		HotFragment f = fragment;
		// Cleared before the activity check so that a detached fragment is not left marked as
		// loading.
		f.loading = false;
		if (f.getActivity() == null) {
			return;
		}
		f.progressBar.setVisibility(View.GONE);
		if (e != null) {
			// A failed refresh hides rows only when there are none; an already-filled list stays
			// visible.
			if (f.adapter.getCount() == 0) {
				f.listView.setVisibility(View.GONE);
				f.loadingLayout.setVisibility(View.VISIBLE);
			}
			HotFragment.finishLoading(f, false);
			return;
		}
		JsonObject json = AppListParser.parse(result);
		ArrayList apps = AppListParser.apps(json);
		// The list is cleared and refilled rather than replaced, so the adapter's data and items
		// remain the same object.
		f.items.clear();
		f.items.addAll(apps);
		f.page = 1;
		f.listView.setVisibility(View.VISIBLE);
		f.adapter.setData(f.items);
		// With no more pages, finishLoading marks the list's end.
		HotFragment.finishLoading(f, !AppListParser.hasMore(json));
	}
}
