/*
 * Dispatches toolbar taps by view id: back finishes the activity, favorite opens
 * AppSearchActivity, manager opens AppMangerActivity and share calls shareGame.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.view.View;

import com.pridelin.pridelin.R;

final class ToolbarClickListener implements android.view.View.OnClickListener {

	private final AppDetailActivity activity;

	ToolbarClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.action_back:
			activity.finish();
			break;

		case R.id.favorite:
			intent = new Intent(activity.context, AppSearchActivity.class);
			activity.startActivity(intent);
			break;

		case R.id.manager:
			intent = new Intent(activity.context, AppMangerActivity.class);
			// The manager opens on page 0 while a download is active, otherwise on page 1.
			intent.putExtra("page", activity.hasActiveDownload() ? 0 : 1);
			activity.startActivity(intent);
			break;

		case R.id.share:
			activity.shareGame();
			break;

		// Other ids are ignored.
		default:
			break;
		}
	}
}
