/*
 * Forwards each tap to loadContent on the held activity, ignoring which view was tapped.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

/**
 * GiftDetailActivity's retry button loads the gift again.
 */
final class GiftRetryClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;

	GiftRetryClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadContent();
	}
}
