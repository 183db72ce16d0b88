/*
 * Shows a short toast naming the long-pressed toolbar action, placed below the top edge by the
 * icon's height and near the pressed icon.
 */
package com.pridelin.pridelin.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.pridelin.pridelin.R;

final class ToolbarLongClickListener implements android.view.View.OnLongClickListener {
	private final AppDetailActivity activity;

	ToolbarLongClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		String message = "";
		int offset = 0;
		switch (v.getId()) {
		case R.id.favorite:
			if (activity.isFavorite()) {
				message = activity.getResources().getString(R.string.delfavorite);
			} else {
				message = activity.getResources().getString(R.string.addfavorite);
			}
			// Offsets from the right edge grow with the icon's order: for a 40-pixel-wide icon,
			// manager is 20, share 60 and favorite 100.
			offset = 5 * (v.getWidth() / 2);
			break;

		case R.id.manager:
			message = activity.getResources().getString(R.string.mymanager);
			offset = v.getWidth() / 2;
			break;

		case R.id.share:
			message = activity.getResources().getString(R.string.share_menu);
			offset = 3 * (v.getWidth() / 2);
			break;

		// Any other id shows an empty toast at offset 0.
		default:
			break;
		}

		Toast toast = Toast.makeText(activity.context, message,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.RIGHT, offset, v.getHeight());
		toast.show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
