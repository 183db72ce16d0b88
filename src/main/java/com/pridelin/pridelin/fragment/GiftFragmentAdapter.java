/*
 * Provides two tabs backed by GiftRecommFragment, one for recommended gifts and one for the
 * latest, each built on first request and then reused.
 */
package com.pridelin.pridelin.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridelin.pridelin.util.AppUtils;

 public class GiftFragmentAdapter extends FragmentPagerAdapter {
 	BaseFragment recommendFragment;
 	BaseFragment latestFragment;
 	private String[] titles = new String[] { "推荐", "最新" };

 	public GiftFragmentAdapter(FragmentManager fm) {
 		super(fm);
 	}

 	public final BaseFragment getFragment(int position) {
 		BaseFragment fragment = null;
		switch (position) {
		// default shares the case 0 branch, so any position other than 1 returns the recommended
		// fragment.
		default:
		case 0:
			if (recommendFragment == null) {
				recommendFragment = GiftRecommFragment.newInstance(
						AppUtils.giftLibaoUrl, false, 1);
			}
			fragment = recommendFragment;
 			break;
		case 1:
			if (latestFragment == null) {
				latestFragment = GiftRecommFragment.newInstance(
						AppUtils.giftLatestLibaoUrl, false, 0);
			}
			fragment = latestFragment;
			break;
 		}
 		return fragment;
 	}

 	@Override
 	public int getCount() {
 		return titles.length;
 	}

 	/**
 	 * Returns the cached instances from getFragment instead of creating new fragments each time.
 	 */
 	@Override
 	public Fragment getItem(int position) {
 		return getFragment(position);
 	}

 	@Override
 	public CharSequence getPageTitle(int position) {
 		return titles[position];
 	}
 }
