package com.pridelin.pridelin;

import com.pridelin.pridelin.ctrl.AppUtils;

/**
 * The download limit chosen on the settings screen: kept (SHARE_MAX_DOWNLOAD, read by
 * SettingActivity.getMaxDownloadBytes) and shown.
 */
final class MaxDownloadChoiceListener implements OnMaxDownloadListener {
	final SettingActivity activity;

	MaxDownloadChoiceListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMaxDownload(int megabytes) {
		AppUtils.putInt(activity, "SHARE_MAX_DOWNLOAD", megabytes);
		activity.maxDownloadText.setText("<" + megabytes + "MB");
	}
}
