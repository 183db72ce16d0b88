/*
 * A two-tab pager adapter for the personal section. The first tab is a game list and the second is
 * a "more" page. Each fragment is created on first request and then kept, so repeated lookups
 * return the same instance.
 */
package com.pridelin.pridelin.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MineAdapter extends FragmentPagerAdapter {
  String[] titles = new String[] {
    "我的游戏",
      "更多" };
  
  BaseFragment myGameFragment;
  
  BaseFragment moreFragment;
  
  public MineAdapter(FragmentManager fm) {
    super(fm);
  }
  
  /**
   * Position 0 gives the game fragment and 1 gives the more fragment. Any other position also maps
   * to the more fragment, so lookups never return null.
   */
  public final BaseFragment getFragment(final int position) {
    BaseFragment fragment;
    switch (position) {
      case 0:
        if (this.myGameFragment == null) {
          this.myGameFragment = MyNewGameFragment.newInstance();
        }
        fragment = this.myGameFragment;
        break;
      case 1:
        if (this.moreFragment == null) {
          this.moreFragment = MyMoreFragment.newInstance();
        }
        fragment = this.moreFragment;
        break;
      default:
        if (this.moreFragment == null) {
          this.moreFragment = MyMoreFragment.newInstance();
        }
        fragment = this.moreFragment;
        break;
    }
    return fragment;
  }
  
  @Override
  public int getCount() {
    // The page count follows the fixed titles, which is two.
    return this.titles.length;
  }
  
  @Override
  public Fragment getItem(final int position) {
    return getFragment(position);
  }
  
  @Override
  public CharSequence getPageTitle(final int position) {
    // Only 0 and 1 are valid here. Other positions throw ArrayIndexOutOfBoundsException, unlike
    // getFragment.
    return this.titles[position];
  }
  
}
