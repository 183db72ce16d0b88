/*
 * Holds one target, chosen by the constructor used. Built with an activity, it reloads the app
 * info. Built with a fragment, it sets activity to null and reloads that fragment's list.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

/**
 * The retry button of DetailActivity or WebHomeFragmet loads the page again.
 */
final class RetryClickListener implements View.OnClickListener {
	final DetailActivity activity;
	final WebHomeFragmet fragment;

	RetryClickListener(DetailActivity activity) {
		this.activity = activity;
		this.fragment = null;
	}

	RetryClickListener(WebHomeFragmet fragment) {
		this.activity = null;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (activity != null) {
			activity.loadAppInfo();
		} else {
			fragment.loadList();
		}
	}
}
