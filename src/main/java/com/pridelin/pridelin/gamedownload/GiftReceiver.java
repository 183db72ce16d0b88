package com.pridelin.pridelin.gamedownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A refresh, a sign-in or sign-out, or a gift claimed elsewhere reloads GiftSubFragment's list.
 */
final class GiftReceiver extends BroadcastReceiver {
	final GiftSubFragment fragment;

	GiftReceiver(GiftSubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.getView() != null) {
			fragment.loadData();
		}
	}
}
