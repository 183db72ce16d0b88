package com.pridelin.pridelin.fragment;

import android.view.View;

/**
 * Reloads from scratch when the list is empty, otherwise asks for the next page.
 */
final class DiscoverRefreshClickListener implements View.OnClickListener {

	final DiscoverFragment fragment;

	DiscoverRefreshClickListener(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// reload everything when the list is empty, otherwise load the next page
		if (fragment.items == null || fragment.items.size() == 0) {
			DiscoverFragment.scheduleRefresh(fragment);
		} else if (!fragment.pendingReload) {
			// Skipped while pendingReload is set, so clicks during a pending reload post no extra
			// load.
			fragment.handler.postDelayed(fragment.loadRunnable, 0);
		}
	}
}
