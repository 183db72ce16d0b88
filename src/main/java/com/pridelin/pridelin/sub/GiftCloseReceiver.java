/*
 * Finishes the GiftDetailActivity it holds on any broadcast it receives, without reading the
 * context or the intent.
 */
package com.pridelin.pridelin.sub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ACTION_GIFTDETAIL_CLOSE closes every open GiftDetailActivity.
 */
final class GiftCloseReceiver extends BroadcastReceiver {
	final GiftDetailActivity activity;

	GiftCloseReceiver(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
