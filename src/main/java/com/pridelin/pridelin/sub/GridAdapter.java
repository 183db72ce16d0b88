/*
 * Shares GridActivity's items list itself, so in-place updates appear after notifyDataSetChanged.
 * A row's menu calls showAppPopup.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

/**
 * GridActivity's games (its items).
 */
final class GridAdapter extends AppListAdapter {
	final GridActivity host;

	GridAdapter(GridActivity host, GridActivity activity) {
		super(activity);
		this.host = host;
		this.data = host.items;
	}

	@Override
	protected void showMenu(View row) {
		host.showAppPopup(row);
	}
}
