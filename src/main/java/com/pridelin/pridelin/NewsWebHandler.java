/*
 * Shows or hides the activity's titleBarLayout by message code. messageWhatShow makes it visible,
 * messageWhatHide removes it, and any other code does nothing. Messages that arrive while the
 * layout is null are ignored.
 */
package com.pridelin.pridelin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * NextNewsWebActivity's messages: show (1009) or hide (1008) the comment badge in the action bar.
 */
final class NewsWebHandler extends Handler {
	final NextNewsWebActivity activity;

	NewsWebHandler(NextNewsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.titleBarLayout == null) {
			return;
		}
		if (msg.what == activity.messageWhatShow) {
			activity.titleBarLayout.setVisibility(View.VISIBLE);
		} else if (msg.what == activity.messageWhatHide) {
			activity.titleBarLayout.setVisibility(View.GONE);
		}
	}
}
