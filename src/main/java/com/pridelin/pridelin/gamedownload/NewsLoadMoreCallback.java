/*
 * Appends the next page of news to LatestNewsFragment's items, advances page and then ends the
 * loading state even after a failed request.
 */
package com.pridelin.pridelin.gamedownload;

import com.koushikdutta.async.future.FutureCallback;

/**
 * The next page of LatestNewsFragment's list, added below the rows.
 */
final class NewsLoadMoreCallback implements FutureCallback<String> {
	final LatestNewsFragment fragment;

	NewsLoadMoreCallback(LatestNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(Exception e, String result) {
		LatestNewsFragment f = fragment;
		if (f.getActivity() == null) {
			return;
		}
		boolean noMore = false;
		// Failure keeps page unchanged and noMore false, so a later pull loads the same page
		// again.
		if (e == null) {
			f.items.addAll(LatestNewsAdapter.parse(result));
			f.page++;
			f.adapter.setData(f.items);
			// The body is parsed a second time here, only to read the more-pages flag.
			noMore = !AppListParser.hasMore(AppListParser.parse(result));
		}
		LatestNewsFragment.finishLoading(f, noMore);
		f.onLoadMoreComplete();
	}
}
