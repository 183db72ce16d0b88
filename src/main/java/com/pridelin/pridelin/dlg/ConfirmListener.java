package com.pridelin.pridelin.dlg;

/**
 * Told when the user confirms a ConfirmFragmentDialog.
 */
public interface ConfirmListener {

	void onConfirm();
}
