/*
 * Supplies two app-list fragments for the category whose id the owning ListAppActivity holds, one
 * for newest apps and one for hot ranking, with matching tab titles.
 */
package com.pridelin.pridelin.sub;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pridelin.pridelin.gamedownload.HotFragment;

public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private final String[] titles = { "最新", "热门排行" };


    final ListAppActivity activity;

    public MyPagerAdapter(ListAppActivity activity,FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Each page URL formats the category id into the path and appends a literal %1$d page
        // placeholder. For example, id 12 gives .../categoryid/12/type/hot/page/%1$d/count/20.
        // Positions other than 0 and 1 return null, but getCount limits positions to those two.
        HotFragment fragment = null;
        if(position ==0) {
            //最新
            fragment = HotFragment.newInstance(
                    "",
                    String.format("http://api.gamecenter.example/app/app/category/categoryid/%1$d/",activity.appId) +
                            "type/new/page/%1$d/count/20");
            fragment.setShouldRefresh(true);
        }else if(position==1){
            //热门排行
            fragment = HotFragment.newInstance(
                    "",
                    String.format("http://api.gamecenter.example/app/app/category/categoryid/%1$d/",activity.appId) +
                    "type/hot/page/%1$d/count/20");
            fragment.setShouldRefresh(true);
        }
        return fragment;
    }
}
