/*
 * Runs GiftFragment.search on a submitted query and takes focus off the search view. Returning
 * false from text changes leaves them to the search view's default handling.
 */
package com.pridelin.pridelin;

import android.support.v7.widget.SearchView;

/**
 * A submitted query in GiftFragment's search box searches the gifts.
 */
final class GiftQueryTextListener implements SearchView.OnQueryTextListener {
	final GiftFragment fragment;
	final SearchView searchView;

	GiftQueryTextListener(GiftFragment fragment, SearchView searchView) {
		this.fragment = fragment;
		this.searchView = searchView;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		fragment.search(query);
		searchView.clearFocus();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
}
