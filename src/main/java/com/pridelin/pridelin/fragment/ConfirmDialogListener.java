/*
 * Handles the buttons of the confirmation dialog that DeleteClickListener opens for one download
 * row.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.view.CustomDialog;

/**
 * Every button dismisses the dialog. Only id R.id.positiveButton also starts the 200 ms removal of the row,
 * passing false as the last argument.
 */
final class ConfirmDialogListener implements View.OnClickListener {
   private final DownloadViewHolder holder;
   private final TaskInfo item;
   final DeleteClickListener parent;
   private final CustomDialog dialog;

   /**
    * Holds the parent listener, the dialog to dismiss, and the holder and task of the row that may
    * be removed.
    */
   ConfirmDialogListener(DeleteClickListener parent, CustomDialog dialog, DownloadViewHolder holder, TaskInfo item) {
      this.parent = parent;
      this.dialog = dialog;
      this.holder = holder;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      switch(view.getId()) {
         case R.id.negativeButton:
            this.dialog.dismiss();
            break;
         case R.id.positiveButton:
            this.dialog.dismiss();
            // The fragment is reached through the parent listener's adapter. The holder's
            // container is the row view that is animated, and the item is the task that is
            // removed.
            this.parent.adapter.fragment.animateRemove(this.holder.container, 200L, this.item, false);
            break;
         default:
            this.dialog.dismiss();
      }

   }
}
