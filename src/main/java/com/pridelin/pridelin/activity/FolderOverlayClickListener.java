package com.pridelin.pridelin.activity;

import android.view.View;

/**
 * A tap on the dimmed overlay around the folder list closes it without a choice.
 */
final class FolderOverlayClickListener implements View.OnClickListener {
	final MultiImageSelectorFolderActivity activity;

	FolderOverlayClickListener(MultiImageSelectorFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
