package com.pridelin.pridelin.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Keeps a review to maxLength characters: what goes past it is cut, with a word to the user.
 */
final class CommentLengthFilter implements InputFilter {
	static final int maxLength = 500;
	final EditGameCommentActivity activity;

	CommentLengthFilter(EditGameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int room = maxLength - (dest.length() - (dend - dstart));
		if (room >= end - start) {
			return null;
		}
		Toast.makeText(activity, "评论最多" + maxLength + "字", Toast.LENGTH_SHORT).show();
		if (room <= 0) {
			return "";
		}
		return source.subSequence(start, start + room);
	}
}
