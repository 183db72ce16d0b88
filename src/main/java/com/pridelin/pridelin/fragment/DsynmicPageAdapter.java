/*
 * Supplies the four pages of a fragment pager, each a DynamicFragment built for one news URL. Each
 * page is created on first request and cached in its own field, so later calls return the same
 * instance. The titles array sets both the page count and the tab labels.
 */
package com.pridelin.pridelin.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridelin.pridelin.util.AppUtils;

public class DsynmicPageAdapter extends FragmentPagerAdapter {
	String[] titles = { "趣闻", "抢鲜","精选","评测"};
	BaseFragment firstFragment;
	BaseFragment secondFragment;
	BaseFragment thirdFragment;
	BaseFragment fourthFragment;


	public DsynmicPageAdapter(FragmentManager fm) {
		super(fm);
	}
	/**
	 * The first switch picks the URL and the second creates the fragment lazily with its position
	 * as index. Example: position 2 gives newsChoiceUrl in thirdFragment with index 2. Any
	 * position outside 0 to 3 falls back to the first URL and the shared firstFragment.
	 */
	public final BaseFragment getFragment(int position) {
		String url = AppUtils.newsCuriosityUrl;
		switch (position) {
		case 0:
			url = AppUtils.newsCuriosityUrl;
			break;
		case 1:
			url = AppUtils.newsIndexUrl;
			break;
		
		case 2:
			url = AppUtils.newsChoiceUrl;
			break;
		case 3:
			url = AppUtils.newsReviewUrl;
			break;
		default:
			url = AppUtils.newsCuriosityUrl;
			break;
		}
		BaseFragment fragment = null;
		switch (position) {
		case 0:
			if (firstFragment == null) {
				firstFragment = DynamicFragment.newInstance(url, 0);
			}
			fragment = firstFragment;
			break;
		case 1:
			if (secondFragment == null) {
				secondFragment = DynamicFragment.newInstance(url, 1);
			}
			fragment = secondFragment;
			break;
		
		case 2:
			if (thirdFragment == null) {
				thirdFragment = DynamicFragment.newInstance(url, 2);
			}
			fragment = thirdFragment;
			break;
		case 3:
			if (fourthFragment == null) {
				fourthFragment = DynamicFragment.newInstance(url, 3);
			}
			fragment = fourthFragment;
			break;
		default:
			if (firstFragment == null) {
				firstFragment = DynamicFragment.newInstance(url, 0);
			}
			fragment = firstFragment;
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Four titles give positions 0 to 3, and getPageTitle reads titles directly for that
		// range.
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = getFragment(position);
		return  fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
