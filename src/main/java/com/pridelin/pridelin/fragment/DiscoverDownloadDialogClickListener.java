/*
 * Handles both buttons of DiscoverFragment's download dialog for one task. The negative button
 * cancels the download by URL, removing the task from the application and its record from
 * RecordStore. The positive button runs the fly-to-icon animation for the task's icon.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;
import android.widget.ImageView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;

final class DiscoverDownloadDialogClickListener implements View.OnClickListener {
    final DiscoverFragment fragment;
    private final TaskInfo appInfo;
    private final ImageView icon;

    DiscoverDownloadDialogClickListener(DiscoverFragment fragment, TaskInfo appInfo, ImageView icon) {
        super();
        this.fragment = fragment;
        this.appInfo = appInfo;
        this.icon = icon;
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes before the view id is checked, so a click on any view, not only the
        // two buttons, dismisses it.
        this.fragment.dialog.dismiss();
        switch (view.getId()) {
            case R.id.negativeButton: {
                this.fragment.application.removeDownloadTask(this.appInfo.url);
                RecordStore.getInstance(this.fragment.context).deleteDownload(this.appInfo.url);
                break;
            }
            case R.id.positiveButton: {
                this.fragment.animateToIcon(this.appInfo, this.icon);
                break;
            }
        }
    }
}
