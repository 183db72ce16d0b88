package com.pridelin.pridelin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridelin.pridelin.fragment.DynamicFragment;
import com.pridelin.pridelin.fragment.GiftRecommFragment;
import com.pridelin.pridelin.fragment.SampleAppListFragment;
import com.pridelin.pridelin.fragment.SpecialSubjectGamesFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds one fragment per page from parallel lists indexed by position. The page count comes from
 * the url list, so the other lists must be at least that long.
 */
public class GroupListActivity$ListFragmentsAdapter extends FragmentPagerAdapter {

	private ArrayList pageTitles;
	final GroupListActivity activity;
	private ArrayList pageUrls;
	private ArrayList pageTypes;
	private ArrayList pageSizes;
	private ArrayList pageArguments;
	private Map fragmentCache;

	public GroupListActivity$ListFragmentsAdapter(GroupListActivity activity, FragmentManager fragmentmanager, ArrayList pageTitles2, ArrayList pageUrls2, ArrayList pageTypes2, ArrayList pageSizes2, ArrayList pageArguments2)
	{
		super(fragmentmanager);
		this.activity = activity;
		this.pageTitles = pageTitles2;
		this.pageUrls = pageUrls2;
		this.pageTypes = pageTypes2;
		this.pageSizes = pageSizes2;
		this.pageArguments = pageArguments2;
		fragmentCache = new HashMap(pageTitles2.size());
	}

	/**
	 * Returns null when no Bundle list was given or it is shorter than i. A one-element list
	 * covers only page 0.
	 */
	private Bundle getArgumentsAt(final int i) {
		if (pageArguments != null && pageArguments.size() > i)
			return (Bundle)pageArguments.get(i);
		else
			return null;
	}

	public final void clearCache() {
		if (fragmentCache != null)
			fragmentCache.clear();
	}

	@Override
	public int getCount()
	{
		return pageUrls.size();
	}

	@Override
	public Fragment getItem(int i)
	{
		// Keys are boxed Integers both here and in put, where i autoboxes, so lookups match.
		Fragment fragment = (Fragment)fragmentCache.get(Integer.valueOf(i));
		if (fragment == null) {
			String url = (String)pageUrls.get(i);
			String type = (String)pageTypes.get(i);
			int pageSize = ((Integer)pageSizes.get(i)).intValue();
			
			if ("game".equals(type)) {
				fragment = new SampleAppListFragment();
				
				// A supplied Bundle is used as is; url and page_size are added only to a new one.
				Bundle arguments = getArgumentsAt(i);
				if (arguments == null) {
					arguments = new Bundle();
					arguments.putString("url", url);
					arguments.putInt("page_size", pageSize);
				}
				
				fragment.setArguments(arguments);
			} else if ("news".equals(type)) {
				fragment = DynamicFragment.newSearchInstance(url);
			} else if ("gift".equals(type)) {
				// The suffix is appended with no separator, and the count is fixed at 10 whatever
				// the page size.
				fragment = GiftRecommFragment.newInstance(url+"page/[page]/count/10", true, 0);
			}  else if ("special_game".equals(type)) {
				fragment = new SpecialSubjectGamesFragment();
				
				Bundle arguments = getArgumentsAt(i);
				if (arguments == null) {
					arguments = new Bundle();
					arguments.putString("url", url);
					arguments.putInt("page_size", pageSize);
				}
				
				fragment.setArguments(arguments);
			}
			
			// An unknown type returns null and caches nothing, so the next call tries again.
			if (fragment != null) {
				fragmentCache.put(i, fragment);
			}
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int i)
	{
		return (CharSequence)pageTitles.get(i);
	}

}
