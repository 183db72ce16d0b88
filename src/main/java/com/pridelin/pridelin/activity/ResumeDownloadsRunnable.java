/*
 * Goes through every download task held by MyApplication and adjusts it to the current network
 * state. Offline, a task with status 5 and error code 10036 gets a download broadcast of type 3
 * carrying its URL. Online with forceResume set, tasks in status 1 or 2 are set to status 5 with
 * error 10036, and the download service is started. Online without forceResume, tasks in status 1
 * or with error 10036 have the error cleared and are handed to DownloadManager.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.download.DownloadManager;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.util.AppUtils;

import java.util.Map;

final class ResumeDownloadsRunnable implements Runnable {
    final AppSetupActivity activity;
    private final boolean forceResume;

    ResumeDownloadsRunnable(AppSetupActivity appSetupActivity, boolean z) {
        this.activity = appSetupActivity;
        this.forceResume = z;
    }

    @Override
    public final void run() {
        Map downloadTasks = MyApplication.getInstance().getDownloadTasks();
        for (Object obj : downloadTasks.keySet()) {
            TaskInfo taskInfo = (TaskInfo) downloadTasks.get(obj);
            Intent intent;
            if (!AppUtils.isNetworkAvailable(this.activity.self)) {
                if (taskInfo.status == 5 && taskInfo.state.errorCode == 10036) {
                    intent = new Intent("com.pridelin.games.Download");
                    intent.putExtra("type", 3);
                    intent.putExtra("url", taskInfo.url);
                    this.activity.self.sendBroadcast(intent);
                }
            } else if (this.forceResume) {
                if (taskInfo.status == 1 || taskInfo.status == 2) {
                    taskInfo.state.errorCode = 10036;
                    taskInfo.status = 5;
                    this.activity.startDownloadService();
                }
            } else if (taskInfo.status == 1 || taskInfo.state.errorCode == 10036) {
                taskInfo.state.errorCode = 0;
                DownloadManager.getInstance(this.activity.self).download(taskInfo);
            }
            // This runs for every task, whichever branch above was taken or none.
            MyApplication.getInstance().addListener(taskInfo);
        }
    }
}
