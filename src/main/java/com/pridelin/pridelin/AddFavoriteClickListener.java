/*
 * Saves the open article as a favourite. The activity's news id and its cached JSON go into a
 * Favorite stored through LocalCacheManager, using "{}" when nothing is cached yet. A toast
 * confirms the save and the popup closes.
 */
package com.pridelin.pridelin;

import android.view.View;
import android.widget.Toast;

import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.member.Favorite;

/**
 * The reader's popup: keep the article as a favourite.
 */
final class AddFavoriteClickListener implements View.OnClickListener {
	final NextNewsWebActivity activity;

	AddFavoriteClickListener(NextNewsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Favorite favorite = new Favorite();
		favorite.id = activity.newsId;
		favorite.json = activity.cachedNews == null ? "{}" : activity.cachedNews.toString();
		LocalCacheManager.getInstance(activity).addFavorite(favorite);
		Toast.makeText(activity, "已加入收藏", Toast.LENGTH_SHORT).show();
		activity.shareMenu.dismiss();
	}
}
