/*
 * Refreshes the activity's panel whenever a tab page is selected, reaching the activity through
 * the DetailDataListener that created it; scroll events are ignored.
 */
package com.pridelin.pridelin.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class PageSelectedListener implements OnPageChangeListener {
	private final DetailDataListener listener;

	PageSelectedListener(DetailDataListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		listener.activity.updatePanel();
	}
}
