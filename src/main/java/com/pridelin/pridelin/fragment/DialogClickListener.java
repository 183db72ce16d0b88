/*
 * Handles the two buttons of the fragment's download dialog for one TaskInfo, and dismisses the
 * dialog first in every case. The negative button removes the download task by URL from the
 * application and deletes its record from RecordStore. The positive button hands the item to the
 * fragment's downloadManager. Any other view only closes the dialog.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.download.task.TaskInfo;

final class DialogClickListener implements View.OnClickListener {
   final SpecialSubjectGamesFragment fragment;
   private final TaskInfo item;

   DialogClickListener(SpecialSubjectGamesFragment specialSubjectGamesFragment, TaskInfo item) {
      this.fragment = specialSubjectGamesFragment;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.dialog.dismiss();
      switch(view.getId()) {
      case R.id.negativeButton:
         this.fragment.application.removeDownloadTask(this.item.url);
         com.pridelin.pridelin.cache.RecordStore.getInstance(this.fragment.context).deleteDownload(this.item.url);
         break;
      case R.id.positiveButton:
         this.fragment.downloadManager.download(this.fragment.context, this.item);
         break;
      default:
         break;
      }

   }
}
