/*
 * Starts the download of the app that DetailFragment shows, using its activity.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

import com.pridelin.pridelin.gamedownload.DownloadAction;

/**
 * DetailFragment's download button downloads the game.
 */
final class ActionButtonClickListener implements View.OnClickListener {
	final DetailFragment fragment;

	ActionButtonClickListener(DetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// fragment.appInfo is read at click time, so the download is for whatever app the fragment
		// holds then.
		DownloadAction.startDownload(fragment.getActivity(), fragment.appInfo);
	}
}
