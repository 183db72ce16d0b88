/*
 * Forwards page-change events from an AutoScrollViewPager to its userPageChangeListener, turning
 * the pager's own page index into a real position through getRealPosition first. Scroll-state
 * changes pass through unchanged. Scroll and selection events are dropped while no listener or no
 * adapter is set.
 */
package com.pridelin.pridelin.view;

import android.support.v4.view.ViewPager;

final class AutoScrollPageListener implements ViewPager.OnPageChangeListener {
    final AutoScrollViewPager pager;

    AutoScrollPageListener(final AutoScrollViewPager autoScrollViewPager) {
        this.pager = autoScrollViewPager;
    }

    @Override
    public final void onPageScrollStateChanged(final int i) {
        if (this.pager.userPageChangeListener != null) {
            this.pager.userPageChangeListener.onPageScrollStateChanged(i);
        }
    }

    @Override
    public final void onPageScrolled(final int n, final float n2, final int n3) {
        // The adapter check comes before getRealPosition, so the conversion never runs while the
        // pager has no adapter.
        if (this.pager.userPageChangeListener != null && this.pager.adapter != null) {
            this.pager.userPageChangeListener.onPageScrolled(this.pager.getRealPosition(n), n2, n3);
        }
    }

    @Override
    public final void onPageSelected(int realPosition) {
        if (this.pager.userPageChangeListener != null && this.pager.adapter != null) {
            realPosition = this.pager.getRealPosition(realPosition);
            this.pager.userPageChangeListener.onPageSelected(realPosition);
        }
    }
}
