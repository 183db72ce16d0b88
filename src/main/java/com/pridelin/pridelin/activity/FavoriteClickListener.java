/*
 * Toggles the game's favorite state and swaps the action bar's favorite icon, keeping
 * currentFavoriteIcon in step with what is shown.
 */
package com.pridelin.pridelin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridelin.pridelin.R;

final class FavoriteClickListener implements android.view.View.OnClickListener {
	private final AppDetailActivity activity;

	FavoriteClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View view = activity.actionBar.getCustomView();
		if (activity.isFavorite()) {
			// Removal has no result check, so the icon turns off regardless.
			activity.removeFromFavorites();
			activity.currentFavoriteIcon = activity.favoriteOffIcon;
			((ImageView) view.findViewById(R.id.favorite))
					.setImageDrawable(activity.favoriteOffIcon);
		} else {
			long id = activity.addToFavorites();
			// Adding counts as done only for an id above 0; any other value shows a failure toast
			// and leaves the icon unchanged.
			if (id > 0) {
				activity.currentFavoriteIcon = activity.favoriteOnIcon;
				((ImageView) view.findViewById(R.id.favorite))
						.setImageDrawable(activity.favoriteOnIcon);
			} else {
				Toast.makeText(activity.context, "收藏失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
