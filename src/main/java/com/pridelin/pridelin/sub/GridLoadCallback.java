/*
 * Fills GridActivity's shared items list from the app list response, or shows the retry layout
 * after a failure.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.pridelin.pridelin.gamedownload.AppListParser;

/**
 * GridActivity's games ({"data": [app, ...]}), or its retry view.
 */
final class GridLoadCallback implements FutureCallback<JsonObject> {
	final GridActivity activity;

	GridLoadCallback(GridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(Exception e, JsonObject result) {
		GridActivity a = activity;
		if (a.isFinishing()) {
			return;
		}
		a.progressBar.setVisibility(View.GONE);
		// The retry layout appears only when nothing is listed yet, so a failed reload keeps
		// earlier results visible.
		if (e != null || result == null) {
			if (a.adapter.getCount() == 0) {
				a.loadingLayout.setVisibility(View.VISIBLE);
			}
			return;
		}
		// The list is cleared and refilled in place because the adapter holds this same list
		// object.
		a.items.clear();
		a.items.addAll(AppListParser.apps(result));
		a.adapter.notifyDataSetChanged();
		a.listView.setVisibility(View.VISIBLE);
	}
}
