/*
 * On each broadcast, looks up the fragment's app among the local downloads and redraws one of
 * three states. No download offers the download action. Status 101 offers install. Anything else
 * shows the progress layout instead of the button. Each state sets both views' visibility, so any
 * state can follow any other.
 */
package com.pridelin.pridelin.sub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pridelin.pridelin.ctrl.AppUtils;
import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.member.AppInfo;

/**
 * Download progress and refreshes update DetailFragment's download button and progress.
 */
final class ProgressReceiver extends BroadcastReceiver {
	final DetailFragment fragment;

	ProgressReceiver(DetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DetailFragment f = fragment;
		// A fragment without a view has nothing to update.
		if (f.getView() == null) {
			return;
		}
		AppInfo i = LocalCacheManager.getInstance(context).findDownload(f.appInfo);
		if (i == null) {
			f.progressLayout.setVisibility(View.GONE);
			f.actionButton.setVisibility(View.VISIBLE);
			f.actionButton.setText("下载");
			f.actionButton.setOnClickListener(new ActionButtonClickListener(f));
		} else if (i.status == 101) {
			f.progressLayout.setVisibility(View.GONE);
			f.actionButton.setVisibility(View.VISIBLE);
			f.actionButton.setText("安装");
			f.actionButton.setOnClickListener(new InstallClickListener(f));
		} else {
			f.progressLayout.setVisibility(View.VISIBLE);
			f.actionButton.setVisibility(View.GONE);
			// Unless both counts are above zero the size is unknown, so the bar turns
			// indeterminate.
			if (i.totalBytes > 0 && i.downloadedBytes > 0) {
				f.downloadProgress.setIndeterminate(false);
				// Percent from bytes: 512000 of 2048000 gives 51200000 / 2048000 = 25. Multiplying
				// before dividing keeps integer division from giving 0 for partial progress.
				f.downloadProgress.setProgress((int) (i.downloadedBytes * 100 / i.totalBytes));
				f.progressText.setText(AppUtils.formatSize(i.downloadedBytes) + "/" + AppUtils.formatSize(i.totalBytes));
			} else {
				f.downloadProgress.setIndeterminate(true);
				f.progressText.setText("等待下载");
			}
		}
	}
}
