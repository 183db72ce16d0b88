/*
 * A full-screen pager of news images, started with a list of image URLs and a starting index.
 * onCreate finishes at once if the list is null or empty. Otherwise it installs a custom toolbar,
 * binds ThumbnailPagerAdapter to MyViewPage at the given index, and shows the 1-based position as
 * n/total. toggleBars slides the top toolbar and the bottom bar in or out together over 300 ms,
 * each with a listener that receives the show flag.
 */
package com.pridelin.pridelin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.MyViewPage;

import java.util.ArrayList;

public class NewsThumbnailActivity extends ActionBarActivity {
	public static void start(Context context, int index, ArrayList<String> imageUrls) {
		Intent intent = new Intent();
		// onCreate reads both extras back under the same keys.
		intent.putExtra("_data", imageUrls);
		intent.putExtra("_index", index);
		intent.setClass(context, NewsThumbnailActivity.class);
		context.startActivity(intent);
	}

	MyViewPage viewPager;

	ArrayList<String> imageUrls = null;
	Context context;

	private ThumbnailPagerAdapter adapter;
	private int index = 0;

	public final void toggleBars(boolean show) {
		// The toolbar moves by its own height: hiding goes from 0 to -height (up off screen), and
		// showing goes from -height back to 0.
		float height = toolbar.getHeight();
		TranslateAnimation toolbarAnimation;
		if (!show)
			toolbarAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -height);
		else {
			toolbarAnimation = new TranslateAnimation(0.0F, 0.0F, -height, 0.0F);
		}
		toolbarAnimation.setDuration(300L);
		toolbarAnimation.setRepeatCount(0);
		toolbar.startAnimation(toolbarAnimation);
		toolbarAnimation.setAnimationListener(new ThumbnailOverlayAnimationListener(this, show));
		// The bottom bar mirrors this downward by its own height; a 120px bar hides by moving from
		// 0 to 120.
		height = bottomBar.getHeight();
		TranslateAnimation bottomAnimation;
		if (!show)
			bottomAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, height);
		else {
			bottomAnimation = new TranslateAnimation(0.0F, 0.0F, height, 0.0F);
		}
		bottomAnimation.setDuration(300L);
		bottomAnimation.setRepeatCount(0);
		bottomBar.startAnimation(bottomAnimation);
		bottomAnimation.setAnimationListener(new ThumbnailToolbarAnimationListener(this, show));
	}

	Toolbar toolbar;
	TextView indexText;
	View bottomBar = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_thumbnail);
		context = this;
        imageUrls = getIntent().getStringArrayListExtra("_data");
        // A null or empty list finishes before any view lookup, leaving viewPager null, which
        // onDestroy checks for.
        if ((imageUrls == null) || (imageUrls.isEmpty())) {
            finish();
            return;
        }
        // Defaults to 0 when no index was passed.
        index = getIntent().getIntExtra("_index", 0);
		viewPager = (MyViewPage)findViewById(R.id.image_pager);
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		indexText = (TextView)findViewById(R.id.index_text);
		bottomBar = findViewById(R.id.bottom_bar);
		setSupportActionBar(toolbar);
		View customView = View.inflate(context, R.layout.toolbar_news_thumbnail, null);
		// Only the custom view is displayed, since the title and home options are not included in
		// the display options.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
		getSupportActionBar().setCustomView(customView, layoutParams);
		customView.findViewById(R.id.close).setOnClickListener(new ThumbnailCloseListener(this));

		adapter = new ThumbnailPagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(index);
		// The counter is 1-based: index 0 of 5 images shows 1/5.
		int pageIndex = index + 1;
		int allPageSize = imageUrls.size();
		String indexs = pageIndex + "/" + allPageSize;
		indexText.setText(indexs);
		viewPager.setOnPageChangeListener(new ThumbnailPageChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (viewPager != null) {
			// Detaching the adapter and removing the page views lets the pager release its pages
			// as the screen closes.
			viewPager.setAdapter(null);
			viewPager.removeAllViews();
		}
	}


    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

}
