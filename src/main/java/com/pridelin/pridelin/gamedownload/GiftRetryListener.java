package com.pridelin.pridelin.gamedownload;

import android.view.View;

/**
 * GiftSubFragment's retry button loads the list again.
 */
final class GiftRetryListener implements View.OnClickListener {
	final GiftSubFragment fragment;

	GiftRetryListener(GiftSubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData();
	}
}
