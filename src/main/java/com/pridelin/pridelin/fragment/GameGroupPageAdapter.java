/*
 * Supplies four tabbed fragments, each created by class name on first request and cached in a map
 * by position, so every tab keeps a single instance. Each fragment receives its position and the
 * group code. The ranking list also gets a paged URL template and display options.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridelin.pridelin.GroupType;
import com.pridelin.pridelin.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class GameGroupPageAdapter extends FragmentPagerAdapter {
	Context context;
	FragmentManager fragmentManager;
	Map<Integer, Fragment> fragments;
	String[] titles;
	String[] fragmentClassNames;
	GroupType group;

	public GameGroupPageAdapter(Context context, FragmentManager fm,
			GroupType group) {
		super(fm);
		this.fragmentManager = fm;
		this.context = context;
		titles = new String[] { "分类", "发现", "专题", "排行" };
		fragmentClassNames=new String[]{AppClassifyFragment.class.getName(),DiscoverFragment.class.getName(),SpecialSubjectFragment.class.getName(),SampleAppListFragment.class.getName()};
		this.group = group;
		fragments = new HashMap<Integer, Fragment>(titles.length);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// A new bundle is built on every call but is attached only when a position is created for
		// the first time.
		Bundle bundle=new Bundle();
		bundle.putInt("index",position);
		bundle.putInt("group",group.getCode());
		Fragment fragment = fragments.get(position);
		if (fragment == null) {
			Class<SampleAppListFragment> rankClazz = SampleAppListFragment.class;
			// titles and fragmentClassNames are indexed by the same position, so the two arrays
			// must stay in the same order and have the same length.
			fragment = Fragment.instantiate(context, fragmentClassNames[position]);
			if (rankClazz.isInstance(fragment)) {
				// The ranking fragment gets a URL ending in "page/[page]", a page size of 10 and
				// show_number set to true.
				bundle.putString("url", AppUtils.gameRankUrl
						+ "page/[page]");
				bundle.putInt("page_size", 10);
				bundle.putBoolean("show_number", true);
			}
			fragment.setArguments(bundle);
			fragments.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
