/*
 * Follows GiftFragment's search menu item. Expanding marks the fragment as searching. Collapsing
 * ends searching, removes the current result fragment, clears that reference and the query, and
 * shows the hint layout again. Returning true lets each change go ahead.
 */
package com.pridelin.pridelin;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

/**
 * Closing GiftFragment's search box drops the results and shows the gift tabs again.
 */
final class GiftExpandListener implements MenuItemCompat.OnActionExpandListener {
	final GiftFragment fragment;

	GiftExpandListener(GiftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		fragment.setSearching(true);
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		fragment.setSearching(false);
		GiftFragment.removeSearchFragment(fragment, fragment.currentFragment);
		fragment.currentFragment = null;
		fragment.query = "";
		fragment.hintLayout.setVisibility(View.VISIBLE);
		return true;
	}
}
