/*
 * Loads LatestNewsFragment's first page: a success replaces items with a new list and resets page
 * to 1, and a failure keeps whatever rows are already shown.
 */
package com.pridelin.pridelin.gamedownload;

import android.view.View;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

/**
 * The first page of LatestNewsFragment's list: replaces the rows, or shows the retry view when nothing
 * could be loaded.
 */
final class NewsRefreshCallback implements FutureCallback<String> {
	final LatestNewsFragment fragment;

	NewsRefreshCallback(LatestNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(Exception e, String result) {
		LatestNewsFragment f = fragment;
		// Reset before the activity check, so a detached fragment does not stay marked as loading.
		f.loading = false;
		if (f.getActivity() == null) {
			return;
		}
		f.progressBar.setVisibility(View.GONE);
		if (e != null) {
			// The retry layout replaces the list only when no rows are shown yet.
			if (f.adapter.getCount() == 0) {
				f.listView.setVisibility(View.GONE);
				f.loadingLayout.setVisibility(View.VISIBLE);
			}
			LatestNewsFragment.finishLoading(f, false);
			return;
		}
		JsonObject json = AppListParser.parse(result);
		// items becomes a new list object here, so the adapter is given it again below.
		f.items = LatestNewsAdapter.parse(result);
		f.page = 1;
		f.listView.setVisibility(View.VISIBLE);
		f.adapter.setData(f.items);
		boolean more = AppListParser.hasMore(json);
		// Pulling up for more works only while the server reports further pages.
		f.listView.setPullLoadEnabled(more);
		LatestNewsFragment.finishLoading(f, !more);
	}
}
