package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.R;

/**
 * The review editor's up and down buttons: a tap chooses that vote, a second tap on the chosen one
 * takes it back (heart 1 up, -1 down, 0 none).
 */
final class HeartClickListener implements View.OnClickListener {
	final EditGameCommentActivity activity;

	HeartClickListener(EditGameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int chosen = v.getId() == R.id.editcomment_up ? 1 : -1;
		activity.heart = activity.heart == chosen ? 0 : chosen;
		activity.updateHeartState();
	}
}
