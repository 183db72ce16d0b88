/*
 * Hides the soft keyboard by asking InputMethodManager to close it for the window of the currently
 * focused view.
 */
package com.pridelin.pridelin;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Gets a fragment's screen ready for a search: the soft keyboard goes away.
 */
public class SearchHelper {
	final Fragment fragment;

	SearchHelper(Fragment fragment) {
		this.fragment = fragment;
	}

	public final void prepare() {
		// A detached fragment has no activity, so nothing is done.
		if (fragment.getActivity() == null) {
			return;
		}
		View focus = fragment.getActivity().getCurrentFocus();
		// Without a focused view there is no window token to close the keyboard for.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
