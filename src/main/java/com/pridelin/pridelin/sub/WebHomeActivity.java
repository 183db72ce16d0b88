package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.astuetz.PagerSlidingTabStrip;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.DebugLog;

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
		FragmentStatePagerAdapter adapter = new WebHomeActivity$NormalPagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		tabStrip.setViewPager(viewPager);

		viewPager.setOffscreenPageLimit(adapter.getCount());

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
			activity.overridePendingTransition(0, 0);
			break;
		}
		return false;
	}

}
