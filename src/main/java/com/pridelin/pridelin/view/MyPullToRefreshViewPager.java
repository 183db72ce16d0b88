/*
 * Wraps a CustomEdgeEffectViewPager in a horizontal pull-to-refresh frame. A pull from the start
 * is allowed on the first page and a pull from the end on the last page. The exception is a
 * current page that comes from a FragmentPagerAdapter fragment implementing a_2, whose a() or b()
 * result then decides. The constructor that takes attributes wraps the context in a
 * TintContextWrapper, and the one-argument constructor does not.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pridelin.pridelin.R;

public class MyPullToRefreshViewPager extends PullToRefreshBase {

	public MyPullToRefreshViewPager(Context context) {
		super(context);
	}

	public MyPullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(new TintContextWrapper(context), attrs);
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		ViewPager viewPager = new CustomEdgeEffectViewPager(context, attrs);
		// The inner pager always gets the same id.
		viewPager.setId(R.id.my_pull_to_refresh_pager_inner_viewpager_id);
		return viewPager;
	}

	public final void setAdapter2(PagerAdapter adapter) {
		((ViewPager) getRefreshableView()).setAdapter(adapter);
	}
	
	@Override
	protected final boolean isReadyForPullStart() {
		boolean pullToRefreshEnabled = false;
		ViewPager viewPager = (ViewPager) getRefreshableView();
		PagerAdapter adapter = viewPager.getAdapter();
		
		if(adapter != null){
			int curItem = viewPager.getCurrentItem();
			if(adapter instanceof FragmentPagerAdapter){
				FragmentPagerAdapter adapter2 = (FragmentPagerAdapter)adapter;
				Fragment fragment = adapter2.getItem(curItem);
				
				// The fragment's own answer wins, even when it returns false on the first page.
				if(fragment != null && fragment instanceof com.handmark.pulltorefresh.library.a_2){
					return ((com.handmark.pulltorefresh.library.a_2)fragment).a();
				}
			}
			
			pullToRefreshEnabled = curItem == 0;
		}
		
		return pullToRefreshEnabled;
	}

	@Override
	protected final boolean isReadyForPullEnd() {
		boolean pullToRefreshEnabled = false;
		ViewPager viewPager = (ViewPager) getRefreshableView();
		PagerAdapter adapter = viewPager.getAdapter();
		
		if(adapter != null){
			int curItem = viewPager.getCurrentItem();
			if(adapter instanceof FragmentPagerAdapter){
				FragmentPagerAdapter adapter2 = (FragmentPagerAdapter)adapter;
				Fragment fragment = adapter2.getItem(curItem);
				
				if(fragment != null && fragment instanceof com.handmark.pulltorefresh.library.a_2){
					return ((com.handmark.pulltorefresh.library.a_2)fragment).b();
				}
			}
			
			// Example: an adapter with 4 pages is ready only on item 3; with 0 pages the target is
			// -1, so it is never ready.
			pullToRefreshEnabled = viewPager.getCurrentItem() == adapter.getCount() - 1;
		}
		
		return pullToRefreshEnabled;
	}

	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.HORIZONTAL;
	}

	/**
	 * Jumps to index 1 without the page animation.
	 */
	public final void scrollToSecondPage(){
		((ViewPager) getRefreshableView()).setCurrentItem(1, false);
	}

	/**
	 * Returns -1 when getRefreshableView() gives no pager.
	 */
	public final int getCurrentPage(){
		ViewPager pager = (ViewPager) getRefreshableView();
		if(pager == null){
			return -1;
		}
		return pager.getCurrentItem();
	}
}
