/*
 * Confirms or cancels uninstalling the apps selected in the game manager fragment, using the
 * dialog this listener was created with.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.view.CustomDialog;

final class UninstallDialogClickListener implements
		android.view.View.OnClickListener {
	final NativeGameMangerFragment fragment;
	private final CustomDialog dialog;

	UninstallDialogClickListener(NativeGameMangerFragment nativegamemangerfragment,
			CustomDialog customdialog) {
		fragment = nativegamemangerfragment;
		dialog = customdialog;
	}

	@Override
	public final void onClick(View view) {
		// Only the button with id R.id.positiveButton uninstalls each selected app by package name and ends
		// action mode; any other view just closes the dialog.
		switch (view.getId()) {
		case R.id.positiveButton:
			dialog.dismiss();
			for (int j = 0; j < fragment.selectedItems.size(); j++) {
				AppItem appitem = (AppItem) fragment.selectedItems.get(j);
				// A null entry in the selection is logged and skipped, so the remaining apps still
				// get an uninstall request.
				if (appitem != null)
					AppUtils.uninstallApp(fragment.context, appitem.name);
				else
					Logger.log("Error",
							"tree this is in select uinstall happen nullPoint");
			}

			// Action mode ends only after a request has been issued for every selected item.
			fragment.actionMode.finish();
			break;
		default:
			// The dialog reference is null-checked only on this path; the positive branch
			// dismisses it directly.
			if (dialog != null)
				dialog.dismiss();
			break;
		}
	}
}
