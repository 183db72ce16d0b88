/*
 * Closes DetailActivity's popup menu, removes the shown app from LocalCacheManager's favourites
 * and confirms with a short toast.
 */
package com.pridelin.pridelin.sub;

import android.view.View;
import android.widget.Toast;

import com.pridelin.pridelin.data.LocalCacheManager;

/**
 * The detail menu's Unfavorite: the game leaves the favourite apps.
 */
final class CancelFavoriteClickListener implements View.OnClickListener {
	final DetailActivity activity;

	CancelFavoriteClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first keeps the popup from hiding the toast.
		activity.popupMenu.dismiss();
		LocalCacheManager.getInstance(activity).removeFavorite(activity.appInfo);
		Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
	}
}
