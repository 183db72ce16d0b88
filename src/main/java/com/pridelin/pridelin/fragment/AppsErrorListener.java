/*
 * Handles a failed request for server-side app counts by hiding the progress view and, when no
 * games are loaded yet, rebuilding the list from the device records with a LocalAppsLoadTask.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

final class AppsErrorListener implements com.android.volley.Response.ErrorListener {
	final LoadAppsTask task;

	AppsErrorListener(LoadAppsTask loadappstask) {
		task = loadappstask;
	}

	@Override
	public final void onErrorResponse(com.android.volley.VolleyError volleyerror) {
		task.fragment.progressView.setVisibility(View.GONE);
		if (task.fragment.games.isEmpty() ) {
			task.fragment.errorView.setVisibility(View.VISIBLE);
			// The pending flag is raised in LocalAppsLoadTask's constructor and cleared in its
			// onPostExecute, so a second local load is not started while one is running.
			if (!task.fragment.pending)
				(new LocalAppsLoadTask(task.fragment)).execute(new Void[0]);
			task.fragment.errorView.setVisibility(View.GONE);
		}
	}
}
