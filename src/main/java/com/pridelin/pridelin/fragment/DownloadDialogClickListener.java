/*
 * Handles buttons in the fragment's download dialog for one TaskInfo. The dialog is always
 * dismissed first. Continue resumes the download through the download manager, stop removes the
 * task and its stored record by URL, and any other id does nothing more.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;

final class DownloadDialogClickListener implements View.OnClickListener {

	DownloadDialogClickListener(SampleAppListFragment fragment,
			TaskInfo taskInfo2) {
		this.fragment = fragment;
		taskInfo = taskInfo2;
	}

	final SampleAppListFragment fragment;
	private final TaskInfo taskInfo;

	@Override
	public final void onClick(View view) {
		fragment.dialog.dismiss();
		switch (view.getId()) {
		case R.id.dm_continue:
			fragment.downloadManager.download(fragment.context, taskInfo);
			break;
		case R.id.dm_stop:
			fragment.application.removeDownloadTask(taskInfo.url);
			RecordStore.getInstance(fragment.context).deleteDownload(taskInfo.url);
		default:
			break;
		}
	}
}
