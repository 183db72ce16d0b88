package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.AppUtils;

/**
 * Opens or launches the app behind a tapped search row. The view tag must hold the row position as
 * a decimal string.
 */
final class AppItemClickListener implements View.OnClickListener {
	final SearchAllFragment fragment;

	AppItemClickListener(SearchAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		int itemPosition = Integer.valueOf(view.getTag().toString()).intValue();// 大位置
	    ListItem listItem = (ListItem) fragment.items.get(itemPosition);// 二级位置
		GameInfo app = (GameInfo) fragment.apps.get(listItem.index);
		if (app != null) {
			AppItem item2 = fragment.application.getAppInfo(app.packageName);
			// Takes the onInstallClick path when nothing is recorded for the package or the listed
			// versionCode exceeds the stored progress value; otherwise launches the app.
			if (item2 == null || app.versionCode > item2.progress) {
				fragment.onInstallClick(app);
			} else {
				AppUtils.launchOtherApp(fragment.context, app.packageName);// 启动app
			}
		}
	}
}
