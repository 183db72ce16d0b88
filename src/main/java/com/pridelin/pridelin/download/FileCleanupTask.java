/*
 * Runs on its own thread to delete a download's leftovers for the given TaskInfo: it deletes the
 * ".tmp" and ".apk" files built from downloadDir plus the title, then the stored record for the
 * url. For title "Foo" it checks downloadDir + "Foo.tmp" and downloadDir + "Foo.apk". The record
 * is deleted only when the manager's store is not null.
 */
package com.pridelin.pridelin.download;

import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.util.AppUtils;

final class FileCleanupTask extends Thread {
	final DownloadTaskManager owner;
	private final TaskInfo info;

	FileCleanupTask(DownloadTaskManager manager2, TaskInfo taskInfo) {
		this.owner = manager2;
		this.info = taskInfo;
	}

	@Override
	public final void run() {
		String tmpFile = new StringBuilder(String.valueOf(AppUtils.downloadDir)).append(this.info.title).append(".tmp").toString();
		if (com.pridelin.pridelin.util2.AppUtils.fileExists(tmpFile)) {
			com.pridelin.pridelin.util2.AppUtils.deleteFile(tmpFile);
		}
		String apkFile = new StringBuilder(String.valueOf(AppUtils.downloadDir)).append(this.info.title).append(".apk").toString();
		if (com.pridelin.pridelin.util2.AppUtils.fileExists(apkFile)) {
			com.pridelin.pridelin.util2.AppUtils.deleteFile(apkFile);
		}
		if (this.owner.dao != null) {
			this.owner.dao.deleteDownload(this.info.url);
		}
	}
}
