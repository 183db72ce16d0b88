package com.pridelin.pridelin.view;

import android.view.View;

/**
 * The input field shows its cursor only while it has focus.
 */
final class InputFocusListener implements View.OnFocusChangeListener {
	final MyNewsEditTextView editView;

	InputFocusListener(MyNewsEditTextView editView) {
		this.editView = editView;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		editView.setCursorVisible(hasFocus);
	}
}
