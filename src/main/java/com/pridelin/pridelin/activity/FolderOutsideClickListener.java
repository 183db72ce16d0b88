package com.pridelin.pridelin.activity;

import android.view.View;

/**
 * A tap below the folder list closes it without a choice.
 */
final class FolderOutsideClickListener implements View.OnClickListener {
	final MultiImageSelectorFolderActivity activity;

	FolderOutsideClickListener(MultiImageSelectorFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
