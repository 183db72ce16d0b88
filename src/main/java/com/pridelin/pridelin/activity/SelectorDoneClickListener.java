/*
 * Ends the photo picker, handing its current selection back to the caller as the result.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The photo picker's done button returns the chosen paths under "select_result".
 */
final class SelectorDoneClickListener implements View.OnClickListener {
	final MultiImageSelectorActivity activity;

	SelectorDoneClickListener(MultiImageSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent data = new Intent();
		// The caller reads the list back with getStringArrayListExtra under the same key; an empty
		// selection still returns RESULT_OK.
		data.putStringArrayListExtra("select_result", activity.selectedImages);
		// The result must be set before finish so the caller's onActivityResult receives it.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
