/*
 * Hosts a four-page ViewPager with a sliding tab strip, using the title passed in the intent
 * extras. NormalPagerAdapter maps each position to a new fragment and gives the tab labels. The
 * activity keeps every page alive and opens on the second tab. The up button closes the activity
 * without an exit animation.
 */
package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.astuetz.PagerSlidingTabStrip;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.DebugLog;
import com.pridelin.pridelin.gamedownload.HotFragment;

public class WebHomeActivity extends ActionBarActivity {
	Activity activity;
	String title;
	final String tag = "SubTypeActivity";

	PagerSlidingTabStrip tabStrip;
	ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webhome);

		activity = this;

		// title stays null when there is no intent or no extras. It is passed to setTitle and to
		// the fragments that read activity.title.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null) {
				title = b.getString("EXTRA_TITLE");
			}
		}

		setTitle(title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setShouldExpand(true);
		viewPager = (ViewPager) findViewById(R.id.pager);
		FragmentStatePagerAdapter adapter = new NormalPagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		// The strip reads its tab labels from the pager's adapter, so the adapter has to be set
		// before this call.
		tabStrip.setViewPager(viewPager);

		// With a limit equal to the page count (4), the pager keeps up to four pages on each side
		// of the current one. Every page therefore stays created once visited, and switching tabs
		// does not rebuild or reload it.
		viewPager.setOffscreenPageLimit(adapter.getCount());

		// Index 1 is the WebHomeFragmet page, so it is shown first instead of the category grid.
		viewPager.setCurrentItem(1);
	}

	@Override
	public void onDestroy() {
		DebugLog.log(tag, "ondestory");
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// Passing 0 for both animations removes the transition played when the activity
			// finishes.
			activity.overridePendingTransition(0, 0);
			break;
		}
		return false;
	}

	/**
	 * Positions 0 to 3 map to the category grid, the home list and two HotFragment lists. The
	 * HotFragment URLs contain a %1$d format placeholder for a number.
	 */
	public static class NormalPagerAdapter extends FragmentStatePagerAdapter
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

	    // getCount returns 4, so the pager never reaches this fallback; any other position gets
	    // the category grid.
	    return WebTypesFragment.newInstance(activity.title);
	  }

	  public CharSequence getPageTitle(int position)
	  {
	    // Labels are looked up by the same position used in getItem, so the array order must match
	    // the branches above.
	    return titles[position];
	  }

	  public NormalPagerAdapter(WebHomeActivity activity, FragmentManager fm)
	  {
	    super(fm);
	    this.activity = activity;
	  }
	}
}
