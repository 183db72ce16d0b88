/*
 * Closes DetailActivity's popup menu, adds the shown app to LocalCacheManager's favourites and
 * confirms with a short toast.
 */
package com.pridelin.pridelin.sub;

import android.view.View;
import android.widget.Toast;

import com.pridelin.pridelin.data.LocalCacheManager;

/**
 * The detail menu's Favorite: the game joins the favourite apps.
 */
final class AddFavoriteClickListener implements View.OnClickListener {
	final DetailActivity activity;
	final String username;

	AddFavoriteClickListener(DetailActivity activity, String username) {
		this.activity = activity;
		this.username = username;
	}

	@Override
	public void onClick(View v) {
		// The menu is dismissed first so that it does not cover the toast.
		activity.popupMenu.dismiss();
		LocalCacheManager.getInstance(activity).addFavorite(activity.appInfo);
		Toast.makeText(activity, "已加入收藏", Toast.LENGTH_SHORT).show();
	}
}
