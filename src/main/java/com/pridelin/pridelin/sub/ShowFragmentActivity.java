/*
 * Hosts LatestNewsFragment in a plain white frame built in code, passing along the title and URL
 * received as extras; start packs them into the intent. The up button finishes the activity.
 */
package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.gamedownload.LatestNewsFragment;

/**
 * Shows one article list (LatestNewsFragment over a paged URL) under a title.
 */
public class ShowFragmentActivity extends ActionBarActivity {

	public static void start(Activity activity, String url, String title) {
		Intent intent = new Intent(activity, ShowFragmentActivity.class);
		intent.putExtra("EXTRA_URL", url);
		intent.putExtra("EXTRA_TITLE", title);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		// The frame needs the id R.id.frags so the transaction can target it and a restored
		// fragment finds its container again.
		content.setId(R.id.frags);
		content.setBackgroundColor(0xffffffff);
		setContentView(content);
		String title = getIntent().getStringExtra("EXTRA_TITLE");
		setTitle(title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Only a fresh start adds the fragment. After recreation the fragment manager restores the
		// earlier one, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frags, LatestNewsFragment.newInstance(title, getIntent().getStringExtra("EXTRA_URL"), true, false))
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
