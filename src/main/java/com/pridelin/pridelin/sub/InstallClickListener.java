/*
 * Passes the path of the app's downloaded package, located by DownloadAction.apkFile for the
 * fragment's appInfo, to TestService.installApk. ProgressReceiver attaches this listener when the
 * download's status is 101.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

import com.pridelin.pridelin.ctrl.TestService;
import com.pridelin.pridelin.gamedownload.DownloadAction;

/**
 * DetailFragment's install button hands the downloaded package to the system installer.
 */
final class InstallClickListener implements View.OnClickListener {
	final DetailFragment fragment;

	InstallClickListener(DetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		TestService.installApk(fragment.getActivity(),
				DownloadAction.apkFile(fragment.getActivity(), fragment.appInfo).getPath());
	}
}
