package com.pridelin.pridelin;

import android.view.View;

/**
 * The reader's retry button loads the article again.
 */
final class RetryClickListener implements View.OnClickListener {
	final NextNewsWebActivity activity;

	RetryClickListener(NextNewsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.newsUrl != null) {
			activity.loadNewsById(activity.newsUrl);
		}
	}
}
