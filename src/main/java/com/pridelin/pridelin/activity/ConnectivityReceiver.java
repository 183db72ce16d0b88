package com.pridelin.pridelin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pridelin.pridelin.util.AppUtils;

/**
 * Reloads the hot list of AppSearchActivity when the network comes back while its error view shows.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	final AppSearchActivity activity;

	ConnectivityReceiver(AppSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (AppUtils.isNetworkAvailable(context) && activity.errorView.getVisibility() == View.VISIBLE) {
			activity.loadAppList();
		}
	}
}
