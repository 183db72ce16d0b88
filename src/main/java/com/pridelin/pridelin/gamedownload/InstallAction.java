/*
 * Closes the popup menu and starts the system install of the package file that
 * DownloadAction.apkFile names for this app.
 */
package com.pridelin.pridelin.gamedownload;

import android.app.Activity;
import android.view.View;

import com.pridelin.pridelin.ctrl.ActionPopup;
import com.pridelin.pridelin.ctrl.TestService;
import com.pridelin.pridelin.member.AppInfo;

/**
 * The menu's Install: hands the downloaded package to the system installer.
 */
final class InstallAction implements View.OnClickListener {
	final ActionPopup menu;
	final AppInfo info;
	final Activity activity;

	InstallAction(ActionPopup menu, AppInfo info, Activity activity) {
		this.menu = menu;
		this.info = info;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The menu is dismissed first so that it does not stay over the installer screen.
		menu.dismiss();
		TestService.installApk(activity, DownloadAction.apkFile(activity, info).getPath());
	}
}
