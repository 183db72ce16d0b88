package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.view.View;

/**
 * The photo picker's back button leaves it without a choice.
 */
final class SelectorBackClickListener implements View.OnClickListener {
	final MultiImageSelectorActivity activity;

	SelectorBackClickListener(MultiImageSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
