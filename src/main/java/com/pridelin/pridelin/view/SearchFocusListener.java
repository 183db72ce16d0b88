package com.pridelin.pridelin.view;

import android.view.View;

/**
 * Shows the keyboard when the query field gains focus, and passes the change on to the search
 * view's focus listener.
 */
final class SearchFocusListener implements View.OnFocusChangeListener {
	final MySearchView searchView;

	SearchFocusListener(MySearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			MySearchView.showKeyboard(searchView);
		if (searchView.focusListener != null)
			searchView.focusListener.onFocusChange(searchView, hasFocus);
	}
}
