/*
 * Supplies the tabbed pages of SearchResultsActivity, one fragment per entry of
 * activity.tabTitles, each built from a search URL with the current keyword appended. setKeyword
 * only affects fragments created afterwards. Because getItemPosition returns POSITION_NONE,
 * calling notifyDataSetChanged after setKeyword rebuilds every page with the new keyword.
 */
package com.pridelin.pridelin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pridelin.pridelin.fragment.DynamicFragment;
import com.pridelin.pridelin.fragment.GiftRecommFragment;
import com.pridelin.pridelin.fragment.SampleAppListFragment;
import com.pridelin.pridelin.fragment.SearchAllFragment;
import com.pridelin.pridelin.util.AppUtils;

final class SearchResultsPagerAdapter extends FragmentStatePagerAdapter {
    final SearchResultsActivity activity;
    String keyword;

    public SearchResultsPagerAdapter(SearchResultsActivity activity, FragmentManager fm, String keyword) {
        super(fm);
        this.activity = activity;
        this.keyword = keyword;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public final int getCount() {
        return activity.tabTitles.length;
    }

    @Override
    public final Fragment getItem(int position) {
        // Positions 0 to 3 map to fixed page types and every other position gets the gift list, so
        // the order of tabTitles must follow this switch.
        switch (position) {
            case 0:
                return SearchAllFragment.newInstance(String.valueOf(AppUtils.searchIndexUrl) + keyword);
            case 1:
                Bundle args = new Bundle();
                SampleAppListFragment fragment = new SampleAppListFragment();
                // The "[page]" marker stays literal in the URL. For example, keyword "abc" gives
                // searchAppUrl + "abc/page/[page]/count/10/", with the page argument of 10
                // matching the count.
                args.putString("url", String.valueOf(AppUtils.searchAppUrl) + keyword + "/page" + "/[page]/count/10/");
                args.putInt("page", 10);
                fragment.setArguments(args);
                return fragment;
            case 2:
                return DynamicFragment.newSearchInstance(String.valueOf(AppUtils.searchStrategyUrl) + keyword);
            case 3:
                return DynamicFragment.newSearchInstance(String.valueOf(AppUtils.searchNewsUrl) + keyword);
            default:
                return GiftRecommFragment.newInstance(String.valueOf(AppUtils.searchGiftUrl) + keyword + "/page" + "/[page]/count/10/", true, 0);
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE, so pages are rebuilt on notifyDataSetChanged()
        return -2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return activity.tabTitles[position];
    }
}
