/*
 * Pager adapter for the favourites screen with two tabs, whose titles come from a fixed array.
 * Position 0 holds a game list fragment and every other position holds the favourite news
 * fragment. Each fragment is created on first request and cached in a field. Because of that
 * cache, getItem and getFragment return the same instance for a position, and the refresh listener
 * reaches the fragment the pager shows.
 */
package com.pridelin.pridelin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridelin.pridelin.fragment.BaseFragment;
import com.pridelin.pridelin.fragment.DynamicFragment;
import com.pridelin.pridelin.fragment.SampleAppListFragment;

final class MyFavPagerAdapter extends FragmentPagerAdapter {

    final MyFavActivity activity;
    BaseFragment gameFragment;
    BaseFragment newsFragment;
    private String[] titles;

    public MyFavPagerAdapter(MyFavActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        titles = new String[]{"\u6e38\u620f", "\u8d44\u8baf"};
        gameFragment = null;
    }

    public final BaseFragment getFragment(int position) {
        switch(position) {
            // The default branch comes first but matches only positions other than 0; with two
            // titles that means position 1.
            default:
                if (newsFragment == null) {
                    newsFragment = DynamicFragment.newFavoriteInstance("");
                }
                return newsFragment;
            case 0:
                if (gameFragment == null) {
                    gameFragment = new SampleAppListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "");
                    bundle.putInt("page_size", 10);
                    bundle.putBoolean("from_db", true);
                    gameFragment.setArguments(bundle);
                }
                return gameFragment;
        }
    }

    @Override
    public final int getCount() {
        return titles.length;
    }

    @Override
    public final Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
