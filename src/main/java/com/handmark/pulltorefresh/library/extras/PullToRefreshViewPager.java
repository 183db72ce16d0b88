/*
 * Adapts the pull-to-refresh base to a horizontally swiped ViewPager. The base asks
 * isReadyForPullStart and isReadyForPullEnd whether a pull may begin, and both answer from the
 * pager's adapter and current page. When a FragmentPagerAdapter returns a fragment implementing
 * a_2 for the current index, that fragment's a() or b() decides; otherwise only the first page
 * allows a start pull and only the last page an end pull.
 */
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.a_2;

public class PullToRefreshViewPager extends PullToRefreshBase {

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		ViewPager viewPager = new ViewPager(context, attrs);
		viewPager.setId(R.id.viewpager);
		return viewPager;
	}

	@Override
	protected final boolean isReadyForPullStart() {
		ViewPager mPager = (ViewPager) getRefreshableView();
		PagerAdapter adapter = mPager.getAdapter();
		if (null != adapter) {
			int currentItem = mPager.getCurrentItem();
			if (adapter instanceof FragmentPagerAdapter) {
				FragmentPagerAdapter fpgAdapter = (FragmentPagerAdapter) adapter;
				Fragment item = fpgAdapter.getItem(currentItem);
				if (null != item && item instanceof a_2) {
					a_2 listner = (a_2) item;
					return listner.a();
				}
			}
			// Without a delegating fragment, only page 0 allows a pull from the start.
			return currentItem == 0;
		}
		// With no adapter set, no pull is allowed in either direction.
		return false;
	}

	@Override
	protected final boolean isReadyForPullEnd() {
		ViewPager mPager = (ViewPager) getRefreshableView();
		PagerAdapter adapter = mPager.getAdapter();
		if (null != adapter) {
			int currentItem = mPager.getCurrentItem();
			if (adapter instanceof FragmentPagerAdapter) {
				FragmentPagerAdapter fpgAdapter = (FragmentPagerAdapter) adapter;
				Fragment item = fpgAdapter.getItem(currentItem);
				if (null != item && item instanceof a_2) {
					a_2 listner = (a_2) item;
					return listner.b();
				}
			}
			// For a count of 5, only index 4 allows the end pull; an empty adapter gives -1, which
			// no index matches.
			return mPager.getCurrentItem() == adapter.getCount() - 1;
		}
		return false;
	}

	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.HORIZONTAL;
	}

}
