package com.pridelin.pridelin;

import com.pridelin.pridelin.ctrl.AppUtils;

/**
 * The cache size chosen on the settings screen: its index is kept (SHARE_TAG_CACHE_INDEX, read by
 * SettingActivity.getCacheLimitBytes) and shown.
 */
final class CacheSizeChoiceListener implements OnChoiceListener {
	final SettingActivity activity;

	CacheSizeChoiceListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChoice(int position) {
		AppUtils.putInt(activity, "SHARE_TAG_CACHE_INDEX", position);
		activity.cacheSizeText.setText((String) activity.cacheSizeOptions.get(position));
	}
}
