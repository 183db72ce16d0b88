/*
 * Reads and trims the comment typed into commentInput and, unless it is empty, hands it to
 * postComment with the game info and downloadCallback.
 */
package com.pridelin.pridelin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pridelin.pridelin.R;

final class CommentSubmitClickListener implements View.OnClickListener {
	private final AppDetailActivity activity;

	CommentSubmitClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EditText input = (EditText) activity.commentInput
				.findViewById(R.id.search_src_text);
		String comment = input.getText().toString().trim();
		// A comment of only spaces trims to empty, so it gets the empty-comment toast and nothing
		// is posted.
		if (TextUtils.isEmpty(comment)) {
			Toast.makeText(activity.context, R.string.comment_empty,
					Toast.LENGTH_SHORT).show();
			return;
		}
		activity.postComment(activity.context, comment,
				activity.gameInfo, activity.downloadCallback);
	}
}
