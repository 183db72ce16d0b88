/*
 * Handles the button clicks in the dialog opened by ClearCacheClickListener. It reaches the pager
 * adapter through that owner's activity, and it dismisses the dialog it was given.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.CustomDialog;

final class ClearDialogClickListener implements View.OnClickListener {
    final ClearCacheClickListener dialogClickOwner;
    private final CustomDialog dialog;

    ClearDialogClickListener(ClearCacheClickListener clearCacheClickListener, CustomDialog customDialog) {
        this.dialogClickOwner = clearCacheClickListener;
        this.dialog = customDialog;
    }

    @Override
    public final void onClick(View view) {
        // The negative button only dismisses the dialog. The positive one runs confirmDelete. Any
        // other id just dismisses.
        switch (view.getId()) {
            case R.id.negativeButton:
                this.dialog.dismiss();
                return;
            // This case has no return after confirmDelete, so control falls into default and the
            // dialog is dismissed once the delete call has run.
            case R.id.positiveButton:
                this.dialogClickOwner.activity.pagerAdapter.confirmDelete();
            default:
                this.dialog.dismiss();
        }
    }
}
