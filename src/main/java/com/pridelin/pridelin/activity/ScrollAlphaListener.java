/*
 * Ties header parallax and action bar fading to the scroll position of scrollerLayout.
 */
package com.pridelin.pridelin.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.pridelin.pridelin.view.scroll.OnScrollListener;

final class ScrollAlphaListener implements OnScrollListener {
	private final AppDetailActivity activity;

	ScrollAlphaListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(int scrollY) {
		// The header moves at half speed: scrollY 200 shifts it by 100.
		activity.headerImage.scrollTo(0, scrollY / 2);

		// Both alphas derive from the fraction scrollY / getMaxScrollY, each passed through clamp
		// with its own second argument, then multiplied by 255 for the 0–255 alpha range.
		activity.scrollAlpha = AppDetailActivity.clamp((float) scrollY
				/ activity.scrollerLayout.getMaxScrollY(), 0.f);
		activity.actionBarBackground
				.setAlpha((int) (activity.scrollAlpha * 255));

		activity.actionBarAlpha = AppDetailActivity.clamp(
				(float) scrollY / activity.scrollerLayout.getMaxScrollY(), 0.7f);
		activity.actionBarTitle.setTextColor(ColorStateList
				.valueOf(Color.parseColor("#ffffff")).withAlpha(
						(int) (activity.actionBarAlpha * 255)));
		activity.setActionBarAlpha(activity.actionBarAlpha);
	}
}
