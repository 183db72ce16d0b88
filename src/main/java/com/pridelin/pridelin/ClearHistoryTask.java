package com.pridelin.pridelin;

/**
 * After the search history is cleared: the settings screen drops its progress and greys the
 * (already disabled) history row out.
 */
final class ClearHistoryTask implements Runnable {
	final SettingActivity activity;

	ClearHistoryTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showProgress(false);
		activity.clearHistoryTitle.setTextColor(activity.disabledTextColor);
		activity.clearHistoryHint.setTextColor(activity.disabledTextColor);
	}
}
