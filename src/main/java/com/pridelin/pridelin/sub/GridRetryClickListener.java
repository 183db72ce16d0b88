package com.pridelin.pridelin.sub;

import android.view.View;

/**
 * GridActivity's retry button loads the list again.
 */
final class GridRetryClickListener implements View.OnClickListener {
	final GridActivity activity;

	GridRetryClickListener(GridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadData();
	}
}
