/*
 * Shares an app's title and download address through the system chooser, from a popup menu or from
 * any caller of share.
 */
package com.pridelin.pridelin.gamedownload;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pridelin.pridelin.ctrl.ActionPopup;
import com.pridelin.pridelin.member.AppInfo;

/**
 * The menu's Share: the app's name and download link go to a share target the user picks.
 */
public final class ShareAction implements View.OnClickListener {
	final ActionPopup menu;
	final Activity activity;
	final AppInfo info;

	public ShareAction(ActionPopup menu, Activity activity, AppInfo info) {
		this.menu = menu;
		this.activity = activity;
		this.info = info;
	}

	/**
	 * Static so that code with no popup menu can share an app directly.
	 */
	public static void share(Activity activity, AppInfo info) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// A null apkUrl leaves only the title and a trailing space, so the shared text never
		// contains the word null.
		intent.putExtra(Intent.EXTRA_TEXT, info.title + " " + (info.apkUrl == null ? "" : info.apkUrl));
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}

	@Override
	public void onClick(View v) {
		// The menu may be null when the action is used without a popup.
		if (menu != null) {
			menu.dismiss();
		}
		share(activity, info);
	}
}
