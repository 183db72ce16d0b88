package com.pridelin.pridelin.activity;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Fits the review editor's root layout into the part of the window the soft keyboard leaves, as
 * KeyboardLayoutListener does for the search screen.
 */
final class CommentKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final EditGameCommentActivity activity;
	int lastBottom = -1;

	CommentKeyboardListener(EditGameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Acting only when the visible bottom moves keeps setLayoutParams from looping.
		if (lastBottom != rect.bottom && rect.bottom > activity.rootLayout.getTop()) {
			lastBottom = rect.bottom;
			ViewGroup.LayoutParams params = activity.rootLayout.getLayoutParams();
			params.height = rect.bottom - activity.rootLayout.getTop();
			activity.rootLayout.setLayoutParams(params);
		}
	}
}
