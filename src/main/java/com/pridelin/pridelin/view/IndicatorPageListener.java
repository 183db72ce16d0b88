/*
 * Keeps an IndicatorLinearLayout in step with a ViewPager by selecting an indicator each time a
 * page is selected.
 */
package com.pridelin.pridelin.view;

import android.support.v4.view.ViewPager;

final class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    final IndicatorLinearLayout indicator;

    IndicatorPageListener(final IndicatorLinearLayout indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onPageScrollStateChanged(final int i) {
    }

    @Override
    public final void onPageScrolled(final int n, final float n2, final int n3) {
    }

    @Override
    public final void onPageSelected(final int n) {
        // The modulo folds any page index onto the indicators, e.g. page 7 with 3 indicators
        // selects 1.
        this.indicator.selectIndicator(n % this.indicator.indicatorCount);
    }
}
