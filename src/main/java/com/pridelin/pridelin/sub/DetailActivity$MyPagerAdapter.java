package com.pridelin.pridelin.sub;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pridelin.pridelin.gamedownload.GiftSubFragment;
import com.pridelin.pridelin.gamedownload.LatestNewsFragment;

/**
 * Tabs and their order come from the activity's tabTitles. Change that list only together with
 * notifyDataSetChanged.
 */
public class DetailActivity$MyPagerAdapter extends FragmentStatePagerAdapter {

	final DetailActivity activity;

	public DetailActivity$MyPagerAdapter(DetailActivity activity, FragmentManager fm) {
		super(fm);

		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
        String tabTitle = (String)activity.tabTitles.get(position);
        // Dispatch is by title text, so renaming a tab constant changes which fragment it gets.
        if(tabTitle.equals(activity.detailsTab)) {
            return DetailFragment.newInstance(activity.appInfo);
        } else if(tabTitle.equals(activity.giftTab)) {
            // Only the id is filled here. "%1$d" stays in the URL as a page placeholder, e.g. id
            // 42 gives ".../archiveid/42/page/%1$d/count/20".
            String url = String.format("http://api.gamecenter.example/app/app/appgift/archiveid/%1$s", activity.appInfo.id + "") + "/page/%1$d" + "/count/20";
            return GiftSubFragment.newInstance(url, false, false, "");
        } else if(tabTitle.equals(activity.newsTab)) {
            String url = String.format("http://api.gamecenter.example/app/app/appnews/archiveid/%1$s", activity.appInfo.id + "") + "/page/%1$d" + "/count/20";
            return LatestNewsFragment.newInstance("游戏资讯", url, false, false);
        } else if(tabTitle.equals(activity.guideTab)){
            if(activity.useNewGuide){
                // This variant has no page placeholder and always requests page 1 with 10 items.
                String url = String.format("http://api.gamecenter.example/app/app/appgonglve/archiveid/%1$s", activity.appInfo.id + "") + "/page/1/count/10/";
                return GongLvFragment.newInstance(url);
            }else {
                String url = String.format("http://api.gamecenter.example/app/app/appgonglve/archiveid/%1$s", activity.appInfo.id + "") + "/page/%1$d" + "/count/20";
                return LatestNewsFragment.newInstance("游戏攻略", url, false, false);
            }

        }

        // A title that matches no tab constant yields null.
        return null;
	}

	@Override
	public int getCount() {
		return activity.tabTitles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (CharSequence) activity.tabTitles.get(position);
	}
}
