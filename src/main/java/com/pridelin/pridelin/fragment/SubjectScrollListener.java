/*
 * Starts loading the next subject page when the user scrolls near the end of the list, but only
 * while none of the fragment's blocking flags are set.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;

final class SubjectScrollListener extends RecyclerView.OnScrollListener {
	final SpecialSubjectFragment fragment;

	SubjectScrollListener(SpecialSubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int lastVisibleItemPosition = this.fragment.layoutManager.findLastVisibleItemPosition();
		// The trigger point is two rows before the end; for example, with 20 items the load starts
		// once the last visible position reaches 18.
		if (!this.fragment.scrollListenerSet && !this.fragment.loading && !this.fragment.pendingRetry && !this.fragment.loadFailed 
				&& lastVisibleItemPosition >= this.fragment.items.size() - 2) {
			// The listener removes itself before posting, so later scroll events cannot post
			// loadTask again until a listener is set once more.
			this.fragment.recyclerView.setOnScrollListener(null);
			this.fragment.scrollHandler.post(this.fragment.loadTask);
		}
	}
}
