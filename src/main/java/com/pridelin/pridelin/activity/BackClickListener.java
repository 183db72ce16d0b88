package com.pridelin.pridelin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pridelin.pridelin.R;

/**
 * The review editor's toolbar: the back button closes the screen, the send button submits the text
 * (blank runs cut to three) with the vote change as its action.
 */
final class BackClickListener implements View.OnClickListener {
	final EditGameCommentActivity activity;

	BackClickListener(EditGameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() != R.id.id_cart_back_button1) {
			activity.finish();
			return;
		}
		String content = activity.contentEdit.getText().toString();
		if (TextUtils.isEmpty(content.trim())) {
			Toast.makeText(activity, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.comment = EditGameCommentActivity.trimBlankLines(content);
		activity.submitComment(activity.comment,
				EditGameCommentActivity.getHeartAction(activity.heart, activity.lastHeart));
	}
}
