/*
 * Finishes the host activity whenever the recent-apps popup closes, whether by outside tap, app
 * launch or destroy.
 */
package com.pridelin.pridelin.widget;

import android.widget.PopupWindow.OnDismissListener;

final class DismissListener implements OnDismissListener {

	final AppWidgetActivity activity;

	DismissListener(AppWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.finish();
	}
}
