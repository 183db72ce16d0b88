package com.pridelin.pridelin;

import android.view.View;

/**
 * Opening ListAppFragment's search box hides the other menu items.
 */
final class ListAppSearchClickListener implements View.OnClickListener {
	final ListAppFragment fragment;

	ListAppSearchClickListener(ListAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ListAppFragment.setSearching(fragment, true);
	}
}
