/*
 * Posts the activity's loadRunnable to its handler on click, so loading runs later from the
 * handler's queue rather than inside the click.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

final class PostRunnableClickListener implements android.view.View.OnClickListener {
	private final AppDetailActivity activity;

	PostRunnableClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handler.post(activity.loadRunnable);
	}
}
