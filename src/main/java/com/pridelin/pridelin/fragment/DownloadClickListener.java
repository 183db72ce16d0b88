/*
 * Handles the row's action button by looking up the download task for the item's update URL and
 * choosing an action from the task's status: pause, resume, install, start a new download or
 * uninstall. Each branch that changes a task stores it with the application and redraws the row
 * through NativeGameAdapter.updateStatus.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;

final class DownloadClickListener implements View.OnClickListener {
    final NativeGameAdapter owner;
    private final AppItem item;
    private final GameItemHolder holder;
    private final int position;

    DownloadClickListener(NativeGameAdapter owner, AppItem item, GameItemHolder holder, int position)
    {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        // The update URL is the key for download tasks, the same key that
        // NativeGameAdapter.getView uses.
        TaskInfo mTask = owner.fragment.application.getDownloadTask(item.detail.updateUrl);
        if (mTask != null) {
            switch (mTask.status) {
                case 1:
                case 2:
                    // Status 1 or 2 becomes 3, and the task is stored again before pausing, so the
                    // row is redrawn from a task that already carries status 3.
                    mTask.status = 3;
                    owner.fragment.application.addDownloadTask(mTask);
                    owner.fragment.pauseDownload(mTask);
                    owner.updateStatus(mTask, holder, position);
                    break;
                case 3:
                case 5:
                    owner.fragment.addDownload(mTask);
                    break;
                case 4:
                    // The APK path is the download directory plus the task title, so a title of
                    // game gives downloadDir + "game.apk".
                    String path = com.pridelin.pridelin.util.AppUtils.downloadDir + mTask.title + ".apk";
                    AppUtils.installApk(owner.fragment.context, path);
                    break;
                default:
                    // For a known task with any other status, an installed item starts over with a
                    // fresh task at status 1, built from the item's fields; an item that is not
                    // installed is passed to uninstallApp by name.
                    if (item.installed) {
                        mTask = new TaskInfo();
                        mTask.status = 1;
                        mTask.title = item.appId;
                        mTask.url = item.detail.updateUrl;
                        mTask.filePath = item.detail.thumb;
                        mTask.iconUrl = item.name;
                        mTask.idString = String.valueOf(item.detail.serverId);
                        mTask.totalSize = item.detail.downloadId;
                        owner.fragment.application.addDownloadTask(mTask);
                        owner.updateStatus(mTask, holder, position);
                        owner.fragment.addDownload(mTask);
                    } else {
                        AppUtils.uninstallApp(owner.fragment.context, item.name);
                    }
            }

        } else {
            if (item.installed) {
                TaskInfo task = AppItem.toDownloadTask(item);
                owner.fragment.application.addDownloadTask(task);
                owner.updateStatus(task, holder, position);
                owner.fragment.addDownload(task);
            } else {
                AppUtils.uninstallApp(owner.fragment.context, item.name);
            }
        }
    }
}
