package com.pridelin.pridelin;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the article closes the favourite/share popup; the touch still goes to the web view.
 */
final class WebTouchListener implements View.OnTouchListener {
	final NextNewsWebActivity activity;

	WebTouchListener(NextNewsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.shareMenu != null) {
			activity.shareMenu.dismiss();
		}
		return false;
	}
}
