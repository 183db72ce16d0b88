/*
 * Dismisses the detail popup menu before handing the activity's appInfo to ShareAction.share.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

import com.pridelin.pridelin.gamedownload.ShareAction;

/**
 * The detail menu's Share.
 */
final class ShareClickListener implements View.OnClickListener {
	final DetailActivity activity;

	ShareClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupMenu.dismiss();
		ShareAction.share(activity, activity.appInfo);
	}
}
