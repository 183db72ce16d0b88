/*
 * Handles the action button on a download row. What it does depends on the task's status: statuses
 * 0, 3 and 5 start or resume the download, 1 and 2 pause it, 4 installs the downloaded APK, and 7
 * launches the app. After a status change the row is redrawn at once through the adapter's
 * bindView.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;
import android.widget.Toast;

import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.util.AppUtils;

final class DownloadActionListener implements View.OnClickListener {
   final DownloadListAdapter adapter;
   private final TaskInfo item;
   private final DownloadViewHolder holder;

   DownloadActionListener(DownloadListAdapter adapter, TaskInfo item, DownloadViewHolder holder) {
      this.adapter = adapter;
      this.item = item;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      String apkPath;
      switch(this.item.status) {
         // The status is changed before addListener, addDownload and bindView, so the redrawn row
         // already shows the queued state.
         case 0:
         case 3:
         case 5:
            this.item.status = 1;
            this.adapter.fragment.application.addListener(this.item);
            this.adapter.fragment.addDownload(this.item);
            this.adapter.bindView(this.item, this.holder);
            return;
         case 1:
         case 2:
            this.item.status = 3;
            this.adapter.fragment.application.addListener(this.item);
            this.adapter.fragment.pauseDownload(this.item);
            this.adapter.bindView(this.item, this.holder);
            return;
         case 4:
            // The path is downloadDir + title + ".apk". This is the same name
            // RemoveAnimationListener deletes.
            apkPath = new StringBuilder(String.valueOf(AppUtils.downloadDir)).append(this.item.title).append(".apk").toString();
            if (com.pridelin.pridelin.util2.AppUtils.fileExists(apkPath)) {
               com.pridelin.pridelin.util2.AppUtils.installApk(this.adapter.fragment.context2, apkPath);
            } else {
               // If the file is missing, the task falls back to status 0 so the button offers a
               // new download, and a toast is shown.
               this.item.status = 0;
               this.adapter.fragment.application.addListener(this.item);
               this.adapter.bindView(this.item, this.holder);
               Toast.makeText(this.adapter.fragment.context2, "文件丢失请重新下载", Toast.LENGTH_SHORT).show();
            }
            break;
         case 7:
            // item.iconUrl is what gets passed to launchApp.
            com.pridelin.pridelin.util2.AppUtils.launchApp(this.adapter.fragment.context2, this.item.iconUrl);
      }

   }
}
