/*
 * Finishes removing a download task once its row's removal animation ends. It drops the task from
 * the fragment's list and redraws the list. It also removes the task from the application and from
 * RecordStore, tells the download side about it, and deletes the task's .apk and .tmp files from
 * downloadDir.
 */
package com.pridelin.pridelin.fragment;

import android.content.Intent;
import android.view.animation.Animation;

import com.pridelin.pridelin.download.DownloadService;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.util.AppUtils;

final class RemoveAnimationListener implements Animation.AnimationListener {
   final DownLoadMangerFragment fragment;
   private final TaskInfo item;
   private final boolean complete;

   RemoveAnimationListener(DownLoadMangerFragment fragment, TaskInfo item, boolean complete) {
      this.fragment = fragment;
      this.item = item;
      this.complete = complete;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      // All of the removal happens at animation end, so the row stays in the list while it
      // animates.
      this.fragment.items.remove(this.item);
      this.fragment.adapter.notifyDataSetChanged();
      this.fragment.application.removeDownloadTask(this.item.url);
      RecordStore.getInstance(this.fragment.context2).deleteDownload(this.item.url);
      Intent intent;
      // An incomplete task is sent to DownloadService as a start-service intent with type 4 and
      // the url. A complete task is announced by a broadcast instead, with the same extras plus
      // isComplete true.
      if (!this.complete) {
         intent = new Intent("com.pridelin.download.services.IDownloadService");
         intent.setClass(this.fragment.context2, DownloadService.class);
         intent.putExtra("type", 4);
         intent.putExtra("url", this.item.url);
         this.fragment.context2.startService(intent);
      } else {
         intent = new Intent("com.pridelin.games.Download");
         intent.putExtra("type", 4);
         intent.putExtra("url", this.item.url);
         intent.putExtra("isComplete", true);
         this.fragment.context2.sendBroadcast(intent);
      }

      // Both file names are downloadDir + title plus an extension, which matches the path
      // DownloadActionListener checks before it installs.
      String apkPath = new StringBuilder(String.valueOf(AppUtils.downloadDir)).append(this.item.title).append(".apk").toString();
      String tempPath = new StringBuilder(String.valueOf(AppUtils.downloadDir)).append(this.item.title).append(".tmp").toString();
      com.pridelin.pridelin.util2.AppUtils.deleteFile(apkPath);
      com.pridelin.pridelin.util2.AppUtils.deleteFile(tempPath);
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
