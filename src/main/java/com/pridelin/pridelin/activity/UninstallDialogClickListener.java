package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;

final class UninstallDialogClickListener implements android.view.View.OnClickListener {
	private final AppDetailActivity activity;

	UninstallDialogClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes first, whichever button was pressed.
		activity.dialog.dismiss();
		switch (v.getId()) {
		case R.id.negativeButton:
			// The negative button drops the stored download for this address. The positive one
			// goes on to checkAndInstall.
			activity.app.removeDownloadTask(activity.gameInfo.address);
			RecordStore.getInstance(activity.context).deleteDownload(
					activity.gameInfo.address);
			break;

		case R.id.positiveButton:
			activity.checkAndInstall();
			break;

		default:
			break;
		}
	}
}
