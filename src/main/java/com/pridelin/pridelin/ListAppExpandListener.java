/*
 * Follows ListAppFragment's search menu item. Expanding marks the fragment as searching.
 * Collapsing ends searching, removes the search fragment, clears that reference and the query, and
 * shows the content layout again. Returning true lets each change go ahead.
 */
package com.pridelin.pridelin;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

/**
 * Closing ListAppFragment's search box drops the results and shows the category tabs again.
 */
final class ListAppExpandListener implements MenuItemCompat.OnActionExpandListener {
	final ListAppFragment fragment;

	ListAppExpandListener(ListAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		ListAppFragment.setSearching(fragment, true);
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		ListAppFragment.setSearching(fragment, false);
		fragment.removeFragment(fragment.searchFragment);
		fragment.searchFragment = null;
		fragment.query = "";
		fragment.contentLayout.setVisibility(View.VISIBLE);
		return true;
	}
}
