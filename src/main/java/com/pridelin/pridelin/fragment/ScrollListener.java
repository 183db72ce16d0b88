/*
 * Each scroll callback is checked against four conditions: no load is running, more pages remain,
 * the adapter has rows, and the footer is in state 1. Only when all four hold does it hand off to
 * loadNextPage.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Loads NewDynamicFragment's next page once its last row comes into view.
 */
final class ScrollListener extends RecyclerView.OnScrollListener {
	final NewDynamicFragment fragment;

	ScrollListener(NewDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// A load in flight makes this return, so a burst of scroll events cannot start a second
		// page request.
		if (fragment.loading || fragment.noMore || fragment.adapter.isEmpty()) {
			return;
		}
		int last = fragment.layoutManager.findLastVisibleItemPosition();
		// The layout manager's count includes the footer row; with 21 rows, last must reach 20.
		// After a failed page ResultCallback sets footer state 2, so scrolling no longer retries
		// and the footer's retry button takes over.
		if (last >= fragment.layoutManager.getItemCount() - 1 && fragment.adapter.getFooterState() == 1) {
			fragment.loadNextPage();
		}
	}
}
