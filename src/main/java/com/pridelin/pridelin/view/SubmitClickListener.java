/*
 * Click listener that, on any click, calls MySearchView.submitQuery with the search view given at
 * construction.
 */
package com.pridelin.pridelin.view;

import android.view.View;

/**
 * The search button submits the query.
 */
final class SubmitClickListener implements View.OnClickListener {
	final MySearchView searchView;

	SubmitClickListener(MySearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public final void onClick(View view) {
		MySearchView.submitQuery(searchView);
	}
}
