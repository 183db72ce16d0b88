/*
 * Handles a click on the action mode's finish view; finishing the mode makes Android call
 * SelectionActionCallback.onDestroyActionMode, which clears the selection.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.view.ActionMode;
import android.view.View;

final class ModeFinishClickListener implements View.OnClickListener {
    final SelectionActionCallback owner;
    private final ActionMode mode;

    ModeFinishClickListener(
            SelectionActionCallback owner, ActionMode mode)
    {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view)
    {
        mode.finish();
    }
}
