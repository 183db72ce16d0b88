package com.pridelin.pridelin.sub;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pridelin.pridelin.gamedownload.HotFragment;

public class WebHomeActivity$NormalPagerAdapter extends FragmentStatePagerAdapter
{

  final WebHomeActivity activity;
  private final String titles[] = {
      "\u7C7B\u522B", "\u9996\u9875", "\u6700\u65B0\u7F51\u6E38", "\u7F51\u6E38\u6392\u884C\u699C"
  };

  public int getCount()
  {
    return titles.length;
  }

  public Fragment getItem(int position)
  {
    if (position == 0)
      return WebTypesFragment.newInstance(activity.title);
    
    if(position == 1){
    	return WebHomeFragmet.newInstance(activity.title, "http://api.gamecenter.example/app/app/onlinegame/");
    }
    if (position == 2)
      return HotFragment.newInstance("", "http://api.gamecenter.example/app/app/newonlinegame/page/%1$d/count/20");
    if (position == 3)
      return HotFragment.newInstance("", "http://api.gamecenter.example/app/app/rankonlinegame/page/%1$d/count/20");
      
    return WebTypesFragment.newInstance(activity.title);
  }

  public CharSequence getPageTitle(int position)
  {
    return titles[position];
  }

  public WebHomeActivity$NormalPagerAdapter(WebHomeActivity activity, FragmentManager fm)
  {
    super(fm);
    this.activity = activity;
  }
}
