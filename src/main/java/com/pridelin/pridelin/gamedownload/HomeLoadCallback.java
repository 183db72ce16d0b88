/*
 * Ends HomeFragmet's home request: the spinner is hidden, then an error swaps the list for the
 * retry layout, and a body becomes dataList through headerLoader and fills the list.
 */
package com.pridelin.pridelin.gamedownload;

import android.view.View;

import com.koushikdutta.async.future.FutureCallback;

/**
 * HomeFragmet's home answer: the sections and apps become the list, or the retry view shows.
 */
final class HomeLoadCallback implements FutureCallback<String> {
	final HomeFragmet fragment;

	HomeLoadCallback(HomeFragmet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(Exception e, String result) {
		HomeFragmet f = fragment;
		// A fragment no longer attached to an activity has no views worth updating, so the answer
		// is dropped.
		if (f.getActivity() == null) {
			return;
		}
		f.progressBar.setVisibility(View.GONE);
		if (e != null) {
			f.listView.setVisibility(View.GONE);
			f.loadingLayout.setVisibility(View.VISIBLE);
			return;
		}
		f.dataList = f.headerLoader.load(result);
		f.lastUpdateTime = System.currentTimeMillis();
		// Header, footer and adapter are set up on the first success only; later answers just hand
		// the adapter the new list.
		if (f.adapter == null) {
			f.addListHeaderAndFooter();
			f.adapter = new GameListAdapter(f, f.dataList);
			f.listView.setAdapter(f.adapter);
		} else {
			f.adapter.setData(f.dataList);
		}
		f.listView.setVisibility(View.VISIBLE);
	}
}
