/*
 * Re-checks connectivity on each broadcast it receives and hands the outcome to
 * SearchResultsActivity.
 */
package com.pridelin.pridelin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridelin.pridelin.util.AppUtils;

/**
 * Shows the empty view of SearchResultsActivity while the network is down.
 */
final class SearchResultsReceiver extends BroadcastReceiver {
	final SearchResultsActivity activity;

	SearchResultsReceiver(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Passes the inverse of availability: true when no network is up, false when one is,
		// whatever the broadcast's action.
		SearchResultsActivity.setEmptyViewVisible(activity, !AppUtils.isNetworkAvailable(context));
	}
}
