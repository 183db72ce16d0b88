/*
 * Pages a fixed list of prebuilt views for the welcome guide. instantiateItem adds the view at the
 * given index to the container and returns that view as its own key, isViewFromObject compares by
 * identity, and destroyItem removes the view again. The same view objects are added back whenever
 * a page is shown, and a null list reports zero pages.
 */
package com.pridelin.pridelin.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyAdapter extends PagerAdapter {
	
	ArrayList views;

	final LunchActivity activity;

	public MyAdapter(LunchActivity activity, ArrayList views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup verticalViewPager, int i, Object object) {
		verticalViewPager.removeView((View) object);
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup verticalViewPager, int i) {
		View view = (View)views.get(i);
		verticalViewPager.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
