package com.pridelin.pridelin.view;

/**
 * Moves the pager on by one page and schedules the next move, while the pager is on screen.
 */
final class AutoScrollRunnable implements Runnable {
	final AutoScrollViewPager pager;

	AutoScrollRunnable(AutoScrollViewPager pager) {
		this.pager = pager;
	}

	@Override
	public final void run() {
		if (!pager.attachedToWindow || pager.adapter == null)
			return;
		pager.setCurrentItem(pager.getCurrentItem() + 1, true);
		pager.setAutoScrollEnabled(true);
	}
}
