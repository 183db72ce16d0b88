package com.pridelin.pridelin.gamedownload;

import android.view.View;

/**
 * HomeFragmet's retry button loads the home page again.
 */
final class HomeRetryListener implements View.OnClickListener {
	final HomeFragmet fragment;

	HomeRetryListener(HomeFragmet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadApps();
	}
}
