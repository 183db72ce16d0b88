/*
 * Supplies one SampleAppListFragment per page to the game-list pager. Each fragment is built
 * lazily from the parallel title and URL lists and kept in a map keyed by index, so repeated
 * getItem calls for the same position return the same instance. The page count and tab titles come
 * from the title list, and each fragment's arguments carry its URL and the shared page size. The
 * owning activity clears the map on destroy.
 */
package com.pridelin.pridelin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridelin.pridelin.fragment.SampleAppListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListGameFragmentsAdapter extends FragmentPagerAdapter {

	final ListGameActivity activity;

	private Map fragmentCache;
	private ArrayList pageTitles;
	private ArrayList pageUrls;
	private int pageSize;
	
	public ListGameFragmentsAdapter(ListGameActivity listGameActivity, FragmentManager supportFragmentManager,
			ArrayList pageTitles, ArrayList pageUrls, int pageSize) {
		super(supportFragmentManager);
		activity = listGameActivity;
		this.pageSize = pageSize;
		this.pageTitles = pageTitles;
		this.pageUrls = pageUrls;
		// The map is sized to the page count, so pageTitles must be non-null here.
		fragmentCache = new HashMap(pageTitles.size());
	}

	public final void clearCache() {
		if (fragmentCache != null) fragmentCache.clear();
	}

	@Override
	public int getCount() {
		return pageTitles.size();
	}

	@Override
	public Fragment getItem(int index) {
		// index is autoboxed to Integer, which matches the key that put stores below.
		Fragment fragment = (Fragment) fragmentCache.get(index);
		if (fragment == null) {
			fragment = new SampleAppListFragment();
			Bundle args = new Bundle();
			args.putString("url", (String) pageUrls.get(index));
			args.putInt("page_size", pageSize);
			fragment.setArguments(args);
			fragmentCache.put(index, fragment);
		}
		return fragment;
	}
	
	@Override public CharSequence getPageTitle(int position) {
	    return (CharSequence) pageTitles.get(position);
	  }
}
