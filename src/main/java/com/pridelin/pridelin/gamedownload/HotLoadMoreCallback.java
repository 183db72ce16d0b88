/*
 * Appends one more page to HotFragment's items, advances page and then ends the loading state
 * whether or not the request worked.
 */
package com.pridelin.pridelin.gamedownload;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

/**
 * The next page of HotFragment's list, added below the rows.
 */
final class HotLoadMoreCallback implements FutureCallback<String> {
	final HotFragment fragment;

	HotLoadMoreCallback(HotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(Exception e, String result) {
		HotFragment f = fragment;
		if (f.getActivity() == null) {
			return;
		}
		boolean noMore = false;
		// On an error the page number stays put and noMore stays false, so a later load-more asks
		// for the same page again.
		if (e == null) {
			JsonObject json = AppListParser.parse(result);
			f.items.addAll(AppListParser.apps(json));
			f.page++;
			f.adapter.setData(f.items);
			noMore = !AppListParser.hasMore(json);
		}
		// finishLoading runs before onLoadMoreComplete, so the end-of-list flag is set before the
		// footer is released.
		HotFragment.finishLoading(f, noMore);
		f.onLoadMoreComplete();
	}
}
