/*
 * Relays ViewPager page events into a PagerSlidingTabStrip's fields and then on to its
 * delegatePageListener, if one is set. Scrolling records the page index and offset fraction, hands
 * access$5200 a pixel offset and redraws the strip; reaching the idle state hands it the current
 * item with offset 0. Selecting a page recolors every tab title and then stores the new
 * selectedPosition.
 */
package com.pridelin.pridelin.view.indicator;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pridelin.pridelin.R;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PagerSlidingTabStrip tabStrip;

	private PageChangeListener(PagerSlidingTabStrip paramPagerSlidingTabStrip) {
		this.tabStrip = paramPagerSlidingTabStrip;
	}

	/**
	 * The byte argument is ignored; this package-visible constructor only delegates to the private
	 * one.
	 */
	PageChangeListener(PagerSlidingTabStrip paramPagerSlidingTabStrip, byte paramByte) {
		this(paramPagerSlidingTabStrip);
	}

	public final void onPageScrollStateChanged(int paramInt) {
		// State 0 is ViewPager.SCROLL_STATE_IDLE.
		if (paramInt == 0)
			PagerSlidingTabStrip.access$5200(this.tabStrip,
					this.tabStrip.viewPager.getCurrentItem(), 0);
		this.tabStrip.scrollState = paramInt;
		if (this.tabStrip.delegatePageListener != null)
			this.tabStrip.delegatePageListener
					.onPageScrollStateChanged(paramInt);
	}

	public final void onPageScrolled(int paramInt1, float paramFloat,
			int paramInt2) {
		this.tabStrip.currentPosition = paramInt1;
		this.tabStrip.currentPositionOffset = paramFloat;
		// The pixel offset is the fraction times the current tab's width: an offset of 0.25 over a
		// 200px tab passes 50.
		PagerSlidingTabStrip
				.access$5200(
						this.tabStrip,
						paramInt1,
						(int) (paramFloat * this.tabStrip.tabsContainer
								.getChildAt(paramInt1).getWidth()));
		this.tabStrip.invalidate();
		if (this.tabStrip.delegatePageListener != null)
			this.tabStrip.delegatePageListener.onPageScrolled(paramInt1,
					paramFloat, paramInt2);
	}

	public final void onPageSelected(int paramInt) {
		// The delegate hears of the selection before any tab is recolored.
		if (this.tabStrip.delegatePageListener != null)
			this.tabStrip.delegatePageListener.onPageSelected(paramInt);
		for (int i = 0;; i++) {
			if (i >= this.tabStrip.tabsContainer.getChildCount()) {
				if (paramInt != this.tabStrip.selectedPosition)
					this.tabStrip.selectedPosition = paramInt;
				return;
			}
			TextView localTextView;
			// A tab child is either the title TextView itself or a container holding it under
			// R.id.tab_title.
			if ((this.tabStrip.tabsContainer.getChildAt(i) instanceof TextView))
				localTextView = (TextView) this.tabStrip.tabsContainer
						.getChildAt(i);
			else
				localTextView = (TextView) this.tabStrip.tabsContainer
						.getChildAt(i).findViewById(R.id.tab_title);
			if (i == paramInt)
				localTextView
						.setTextColor(this.tabStrip.selectedTextColor);
			else
				localTextView.setTextColor(this.tabStrip.textColor);
		}
	}
}
