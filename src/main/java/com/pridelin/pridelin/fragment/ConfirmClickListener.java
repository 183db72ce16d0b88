package com.pridelin.pridelin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The picker's confirm button ends the picker with the chosen paths under "select_result".
 */
final class ConfirmClickListener implements View.OnClickListener {
	final MultiImageSelectorFragment fragment;

	ConfirmClickListener(MultiImageSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent data = new Intent();
		data.putStringArrayListExtra("select_result", fragment.selectedPaths);
		fragment.getActivity().setResult(Activity.RESULT_OK, data);
		fragment.getActivity().finish();
	}
}
