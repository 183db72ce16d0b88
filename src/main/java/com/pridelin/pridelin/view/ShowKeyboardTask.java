/*
 * Asks the input method manager to show the soft keyboard for the search view's query field, and
 * does nothing if the service is absent.
 */
package com.pridelin.pridelin.view;

import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for the search view's query field.
 */
final class ShowKeyboardTask implements Runnable {
	final MySearchView searchView;

	ShowKeyboardTask(MySearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public final void run() {
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		InputMethodManager inputMethodManager = (InputMethodManager) searchView.getContext().getSystemService("input_method");
		if (inputMethodManager != null)
			inputMethodManager.showSoftInput(searchView.queryText, 0);
	}
}
