/*
 * A view-pager adapter whose pages are fragments created by class name. Each fragment receives its
 * position under "index" and the group type's code under "group" as arguments. Titles decide both
 * the page count and the tab labels.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridelin.pridelin.GroupType;

/**
 * Builds each page from a class name through Fragment.instantiate. The page count follows titles,
 * so classNames must be at least as long as titles.
 */
public class GroupFragmentPagerAdapter extends FragmentPagerAdapter {
  
  Context context;
  
  String[] fragmentClassNames;
  
  String[] titles;
  
  GroupType groupType;
  
  FragmentManager fragmentManager;
  
  public GroupFragmentPagerAdapter(final Context context, final FragmentManager fragmentManager, GroupType type,
      String[] titles, String[] classNames) {
    super(fragmentManager);
    this.fragmentManager = fragmentManager;
    this.context = context;
    this.titles = titles;
    this.fragmentClassNames = classNames;
    this.groupType = type;
  }
  
  @Override
  public int getCount() {
    // Null titles give zero pages, so getItem and getPageTitle are never asked for a position.
    return (titles != null) ? titles.length : 0;
  }
  
  @Override
  public Fragment getItem(final int position) {
    Bundle args = new Bundle();
    args.putInt("index", position);
    args.putInt("group", groupType.getCode());
    
    // Each call builds a new fragment instance by reflection from the class name. Classes named
    // here need a public no-argument constructor.
    Fragment fragment = Fragment.instantiate(context, fragmentClassNames[position], args);
    
    return fragment;
  }
  
  @Override
  public CharSequence getPageTitle(int position) {
    // Without titles, this defers to the base class's title.
    return (titles != null) ? titles[position] : super.getPageTitle(position);
  }
  
}
