/*
 * Forwards each tap to collectGift on the activity it was built with, ignoring which view was
 * tapped.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

/**
 * GiftDetailActivity's claim button claims the gift.
 */
final class GiftReceiveClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;

	GiftReceiveClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.collectGift();
	}
}
