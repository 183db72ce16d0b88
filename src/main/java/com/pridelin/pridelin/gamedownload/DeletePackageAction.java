/*
 * Closes the popup, deletes the package at the path apkFile gives (the same one DownloadAction
 * writes to), drops the download record, then broadcasts ACTION_REFRESH.
 */
package com.pridelin.pridelin.gamedownload;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pridelin.pridelin.ctrl.ActionPopup;
import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.member.AppInfo;

/**
 * The menu's Delete package: the downloaded package goes, and so does the app's download record.
 */
final class DeletePackageAction implements View.OnClickListener {
	final ActionPopup menu;
	final Activity activity;
	final AppInfo info;

	DeletePackageAction(ActionPopup menu, Activity activity, AppInfo info) {
		this.menu = menu;
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		menu.dismiss();
		// File.delete returns false rather than throwing when the file is absent, so the record is
		// still removed if the package was never fetched.
		DownloadAction.apkFile(activity, info).delete();
		LocalCacheManager.getInstance(activity).removeDownload(info);
		activity.sendBroadcast(new Intent("ACTION_REFRESH"));
	}
}
