package com.pridelin.pridelin;

/**
 * After the image cache is cleared: the settings screen drops its progress, shows the cache empty
 * and greys the clear row out.
 */
final class ClearCacheTask implements Runnable {
	final SettingActivity activity;

	ClearCacheTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showProgress(false);
		activity.totalSizeText.setText("0M");
		activity.totalSizeText.setTextColor(0xffc4c4c4);
		activity.cacheSizeTitle.setTextColor(activity.disabledTextColor);
		activity.clearCacheRow.setEnabled(false);
	}
}
