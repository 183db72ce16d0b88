/*
 * Closes the popup, adds the app to the favourites kept by LocalCacheManager, and confirms with a
 * short toast ("已加入收藏").
 */
package com.pridelin.pridelin.gamedownload;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.pridelin.pridelin.ctrl.ActionPopup;
import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.member.AppInfo;

/**
 * The menu's Favorite: the app joins the favourite apps.
 */
final class FavoriteAction implements View.OnClickListener {
	final ActionPopup menu;
	final String uid;
	final Activity activity;
	final AppInfo info;

	FavoriteAction(ActionPopup menu, String uid, Activity activity, AppInfo info) {
		this.menu = menu;
		this.uid = uid;
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		menu.dismiss();
		LocalCacheManager.getInstance(activity).addFavorite(info);
		Toast.makeText(activity, "已加入收藏", Toast.LENGTH_SHORT).show();
	}
}
