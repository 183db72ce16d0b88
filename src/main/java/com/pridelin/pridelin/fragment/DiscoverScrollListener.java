/*
 * Watches DiscoverFragment's list. Scrolling near the end starts the next page load once, and
 * scroll-state changes tell the fragment whether the user is dragging.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;

final class DiscoverScrollListener extends RecyclerView.OnScrollListener {
	final DiscoverFragment fragment;

	DiscoverScrollListener(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int lastVisible = this.fragment.layoutManager.findLastVisibleItemPosition();
		// Example: with 20 items, the load starts when position 18 becomes the last visible one.
		if (!this.fragment.endReached && !this.fragment.loading && lastVisible >= this.fragment.items.size() - 2) {
			// Removing the listener stops later scroll events from posting the same load again.
			this.fragment.recyclerView.setOnScrollListener(null);
			this.fragment.handler.post(this.fragment.loadRunnable);
		}
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// State 0 is idle and 2 is settling, so scheduled is true only while dragging (1).
		if (newState == 0) {
			this.fragment.scheduled = false;
		} else {
			if (newState == 2) {
				this.fragment.scheduled = false;
			} else {
				this.fragment.scheduled = true;
			}
		}

	}
}
