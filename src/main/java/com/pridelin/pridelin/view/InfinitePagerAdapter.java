/*
 * Wraps the pager's real adapter so the pager can scroll forward without end. It reports
 * Integer.MAX_VALUE pages whenever the real adapter has any, and maps each position through
 * pager.getRealPosition before creating, removing or titling a page. The other calls pass straight
 * through unmapped. The constructor registers on pager.adapter, so that field must be set before
 * this adapter is built.
 */
package com.pridelin.pridelin.view;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Endless adapter over the pager's real adapter: page p shows the real page getRealPosition(p).
 */
final class InfinitePagerAdapter extends PagerAdapter {
	final AutoScrollViewPager pager;

	InfinitePagerAdapter(AutoScrollViewPager pager) {
		this.pager = pager;
		// Changes of the real adapter reach the pager through this adapter.
		pager.adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public final int getCount() {
		// 0 pages when the real adapter is empty; otherwise Integer.MAX_VALUE, so the pager's
		// position is far from any end.
		return pager.adapter.getCount() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		return pager.adapter.instantiateItem(container, pager.getRealPosition(position));
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		pager.adapter.destroyItem(container, pager.getRealPosition(position), object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return pager.adapter.isViewFromObject(view, object);
	}

	@Override
	public final int getItemPosition(Object object) {
		// The real adapter's answer is used as it is, e.g. POSITION_NONE makes the pager rebuild
		// that page.
		return pager.adapter.getItemPosition(object);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return pager.adapter.getPageTitle(pager.getRealPosition(position));
	}

	@Override
	public final void startUpdate(ViewGroup container) {
		pager.adapter.startUpdate(container);
	}

	@Override
	public final void finishUpdate(ViewGroup container) {
		pager.adapter.finishUpdate(container);
	}

	@Override
	public final Parcelable saveState() {
		return pager.adapter.saveState();
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
		pager.adapter.restoreState(state, loader);
	}
}
