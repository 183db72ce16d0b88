/*
 * Enables the more button of AppMangerActivity on each page selection unless the pager adapter
 * reports the selected page as disabled. Scroll callbacks are ignored.
 */
package com.pridelin.pridelin.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class TabPageChangeListener implements OnPageChangeListener {
    final AppMangerActivity activity;

    TabPageChangeListener(AppMangerActivity appMangerActivity) {
        this.activity = appMangerActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        // Both branches set the state explicitly, so moving off a disabled page enables the button
        // again.
        if (this.activity.pagerAdapter.isDisabledPage(i)) {
            this.activity.moreButton.setEnabled(false);
        } else {
            this.activity.moreButton.setEnabled(true);
        }
    }
}
