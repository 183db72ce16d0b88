package com.pridelin.pridelin;

import android.view.View;

/**
 * A tap on the reader's badge in the action bar scrolls the article back to its top.
 */
final class TitleBarClickListener implements View.OnClickListener {
	final NextNewsWebActivity activity;

	TitleBarClickListener(NextNewsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.webView.scrollTo(0, 0);
	}
}
