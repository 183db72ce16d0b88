package com.pridelin.pridelin.fragment;

import android.view.View;

/**
 * NewDynamicFragment's error view: retry loads the list again.
 */
final class RetryListener implements View.OnClickListener {
	final NewDynamicFragment fragment;

	RetryListener(NewDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.refresh();
	}
}
