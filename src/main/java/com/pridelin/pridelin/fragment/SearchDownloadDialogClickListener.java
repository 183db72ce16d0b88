/*
 * Handles both buttons of the wifi-only download dialog. Cancel removes the task from the
 * application and deletes its stored download record by url, while accept passes the task to the
 * download manager.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;

final class SearchDownloadDialogClickListener implements View.OnClickListener {
	final SearchAllFragment fragment;
	private final TaskInfo downloadTask;

	SearchDownloadDialogClickListener(SearchAllFragment fragment,
			TaskInfo taskInfo) {
		this.fragment = fragment;
		this.downloadTask = taskInfo;
	}

	@Override
	public final void onClick(View view) {
		// The dialog closes for any view id, including ids that the switch ignores.
		fragment.dialog.dismiss();
		switch (view.getId()) {
		case R.id.wifi_only_cancel:
			fragment.application.removeDownloadTask(this.downloadTask.url);
			RecordStore.getInstance(fragment.context).deleteDownload(this.downloadTask.url);
			break;
		case R.id.wifi_only_accept:
			fragment.downloadManager.download(this.downloadTask);
			break;
		}
	}
}
