package com.pridelin.pridelin.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the query field ends a pending focus clear of the search view.
 */
final class QueryTextWatcher implements TextWatcher {
	final MySearchView searchView;

	QueryTextWatcher(MySearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		MySearchView.resetClearingFocus(searchView);
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
