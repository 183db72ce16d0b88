/*
 * Opens a delete confirmation dialog when a download row's clear area is tapped. It passes the
 * row's holder and task to a ConfirmDialogListener, which removes the row if the user confirms.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.view.CustomDialog;

final class DeleteClickListener implements View.OnClickListener {
   private final DownloadViewHolder holder;
   final DownloadListAdapter adapter;
   private final TaskInfo item;

   DeleteClickListener(DownloadListAdapter adapter, DownloadViewHolder holder, TaskInfo item) {
      this.adapter = adapter;
      this.holder = holder;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      Context context = this.adapter.fragment.context2;
      CustomDialog dialog = CustomDialog.newInstance(R.string.del_task_title, R.string.del_task_msg);
      // A new dialog and a new listener are built on each click, so each confirmation acts on the
      // holder and item this listener captured when bindView created it.
      dialog.setButtonClickListener(new ConfirmDialogListener(this, dialog, this.holder, this.item));
      dialog.show2(this.adapter.fragment.getFragmentManager());
   }
}
