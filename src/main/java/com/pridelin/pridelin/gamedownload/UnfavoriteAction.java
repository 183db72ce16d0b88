/*
 * Closes the popup, removes the app from LocalCacheManager's favourites and confirms with a short
 * toast.
 */
package com.pridelin.pridelin.gamedownload;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.pridelin.pridelin.ctrl.ActionPopup;
import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.member.AppInfo;

/**
 * The menu's Unfavorite: the app leaves the favourite apps.
 */
final class UnfavoriteAction implements View.OnClickListener {
	final ActionPopup menu;
	final Activity activity;
	final AppInfo info;

	UnfavoriteAction(ActionPopup menu, Activity activity, AppInfo info) {
		this.menu = menu;
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first keeps the popup from covering the toast.
		menu.dismiss();
		LocalCacheManager.getInstance(activity).removeFavorite(info);
		Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
	}
}
