/*
 * Watches the review text and switches the send button on or off after each edit; only
 * afterTextChanged acts.
 */
package com.pridelin.pridelin.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Sending is possible while the review text holds more than blanks.
 */
final class CommentTextWatcher implements TextWatcher {
	final EditGameCommentActivity activity;

	CommentTextWatcher(EditGameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// trim drops leading and trailing blanks, so text of only spaces or line breaks gives
		// length 0 and disables sending.
		activity.setSendEnabled(s.toString().trim().length() > 0);
	}
}
