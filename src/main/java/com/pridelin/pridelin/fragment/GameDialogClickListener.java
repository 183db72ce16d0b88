/*
 * Handles the two buttons of the fragment's download dialog for one task. The dialog closes on any
 * click, the negative button drops the task and its stored record, and the positive button hands
 * the task to the download manager.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;

final class GameDialogClickListener implements View.OnClickListener {

	final NativeGameMangerFragment fragment;
	private final TaskInfo app;

	GameDialogClickListener(NativeGameMangerFragment nativegamemangerfragment,
			TaskInfo taskinfo) {
		fragment = nativegamemangerfragment;
		app = taskinfo;
	}

	@Override
	public final void onClick(View view) {
		fragment.dialog.dismiss();
		switch (view.getId()) {
		case R.id.negativeButton:
			// Both removals are keyed by the task's URL, so the in-memory task and its RecordStore
			// row are removed together.
			fragment.application.removeDownloadTask(app.url);
			RecordStore.getInstance(fragment.context).deleteDownload(app.url);
			break;
		case R.id.positiveButton:
			fragment.downloadManager.download(app);
			break;
		default:
			break;
		}
	}
}
