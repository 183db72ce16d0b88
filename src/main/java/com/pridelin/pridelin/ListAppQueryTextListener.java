package com.pridelin.pridelin;

import android.support.v7.widget.SearchView;

/**
 * A submitted query in ListAppFragment's search box searches the games.
 */
final class ListAppQueryTextListener implements SearchView.OnQueryTextListener {
	final ListAppFragment fragment;

	ListAppQueryTextListener(ListAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		fragment.search(query);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
}
