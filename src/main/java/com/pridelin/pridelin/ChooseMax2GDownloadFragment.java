/*
 * Shows a single-choice dialog of the fixed megabyte limits with the stored limit preselected. A
 * tap passes the chosen limit to the listener and closes the dialog.
 */
package com.pridelin.pridelin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pridelin.pridelin.ctrl.AppUtils;

/**
 * The settings screen's choice of the largest download allowed on a mobile (2G/3G) network, in
 * megabytes; the stored limit (default 10) starts checked.
 */
public class ChooseMax2GDownloadFragment extends DialogFragment implements DialogInterface.OnClickListener {
	static final int[] LIMITS = { 5, 10, 20, 50, 100 };
	OnMaxDownloadListener listener;

	public static ChooseMax2GDownloadFragment newInstance() {
		return new ChooseMax2GDownloadFragment();
	}

	public final void setListener(OnMaxDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int current = AppUtils.getInt(getActivity(), "SHARE_MAX_DOWNLOAD", 10);
		String[] labels = new String[LIMITS.length];
		// Stays -1, so no row is checked, when the stored value is not in LIMITS (for example 15).
		int checked = -1;
		for (int i = 0; i < LIMITS.length; i++) {
			labels[i] = "<" + LIMITS[i] + "MB";
			if (LIMITS[i] == current) {
				checked = i;
			}
		}
		return new AlertDialog.Builder(getActivity()).setTitle("2G/3G网络下载上限")
				.setSingleChoiceItems(labels, checked, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			// which is the tapped row, so it indexes LIMITS directly: row 2 gives 20. Without a
			// listener the choice is not passed on.
			listener.onMaxDownload(LIMITS[which]);
		}
		dismiss();
	}
}
