/*
 * Submits the search view's query when the keyboard's action key is pressed, and reports every
 * editor action as handled.
 */
package com.pridelin.pridelin.view;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key submits the query.
 */
final class EditorActionHandler implements TextView.OnEditorActionListener {
	final MySearchView searchView;

	EditorActionHandler(MySearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// A key arrives as down then up; only the down event, or a null event from an IME action,
		// submits, so one press submits once.
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		MySearchView.submitQuery(searchView);
		return true;
	}
}
