/*
 * Launches the clicked app by package name through AppUtils, then dismisses the popup, whose
 * dismiss listener finishes the activity.
 */
package com.pridelin.pridelin.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.pridelin.pridelin.util2.AppUtils;

final class AppClickListener implements OnClickListener {

	final AppAdapter adapter;
	private final AppInfo app;

	AppClickListener(AppAdapter adapter, AppInfo appinfo) {
		super();
		this.adapter = adapter;
		app = appinfo;
	}

	public final void onClick(View v) {
		if (app.packageName != null) {
			AppUtils.launchApp(adapter.activity, app.packageName);
		}
		adapter.activity.popupWindow.dismiss();
	}
}
