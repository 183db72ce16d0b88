package com.pridelin.pridelin.activity;

import android.view.View;
import android.widget.Toast;

/**
 * A long press on the review editor's send button names it, as on the suggestion screen.
 */
final class HeartLongClickListener implements View.OnLongClickListener {
	final EditGameCommentActivity activity;

	HeartLongClickListener(EditGameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View view) {
		Toast toast = Toast.makeText(activity, "\u53d1\u9001", Toast.LENGTH_SHORT);
		// 53 = Gravity.TOP | Gravity.RIGHT
		toast.setGravity(53, view.getWidth() / 2, view.getHeight());
		toast.show();
		return true;
	}
}
