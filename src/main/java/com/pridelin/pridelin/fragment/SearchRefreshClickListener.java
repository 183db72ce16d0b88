/*
 * Reloads the search results by calling the fragment's loadData on every tap, with no checks of
 * its own.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

final class SearchRefreshClickListener implements View.OnClickListener {
	final SearchAllFragment fragment;

	SearchRefreshClickListener(SearchAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.loadData();
	}
}
