/*
 * Removes the Favorite handed in at construction from LocalCacheManager, confirms with a toast and
 * closes the popup. The favourite is fixed when the listener is built, not read at click time.
 */
package com.pridelin.pridelin;

import android.view.View;
import android.widget.Toast;

import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.member.Favorite;

/**
 * The reader's popup: drop the article from the favourites.
 */
final class RemoveFavoriteClickListener implements View.OnClickListener {
	final NextNewsWebActivity activity;
	final Favorite favorite;

	RemoveFavoriteClickListener(NextNewsWebActivity activity, Favorite favorite) {
		this.activity = activity;
		this.favorite = favorite;
	}

	@Override
	public final void onClick(View v) {
		LocalCacheManager.getInstance(activity).removeFavorite(favorite);
		Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
		activity.shareMenu.dismiss();
	}
}
