/*
 * Starts the download flow, or launches the app when it is installed and not older than this
 * version.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;

final class DownloadClickListener implements android.view.View.OnClickListener {
	private final AppDetailActivity activity;

	DownloadClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppItem item = activity.app.getAppInfo(activity.gameInfo.packageName);
		// item.progress is compared with versionCode: with versionCode 12 and progress 12 the app
		// launches, with progress 11 it downloads.
		if (item == null || activity.gameInfo.versionCode > item.progress) {
			activity.handleDownloadAction(activity.gameInfo);
		} else {
			AppUtils.launchOtherApp(activity.context,
					activity.gameInfo.packageName);
		}
	}
}
