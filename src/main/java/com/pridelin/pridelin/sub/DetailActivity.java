/*
 * Shows one game's detail screen for the AppInfo passed in by start. onCreate reads that extra,
 * binds the views and calls loadAppInfo, which shows the spinner, resets tabTitles and requests
 * the game's content; ContentCallback and the retry button carry on from there. MyPagerAdapter
 * turns each entry of tabTitles into a fragment by matching the title text, so the tab list and
 * the adapter share that one list. The options menu builds a popup whose favourite item depends on
 * the local cache and the stored user name.
 */
package com.pridelin.pridelin.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.koushikdutta.ion.Ion;
import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.ActionPopup;
import com.pridelin.pridelin.ctrl.PopupItem;
import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.gamedownload.GiftSubFragment;
import com.pridelin.pridelin.gamedownload.LatestNewsFragment;
import com.pridelin.pridelin.member.AppInfo;

import java.util.ArrayList;

public class DetailActivity extends ActionBarActivity {

	/**
	 * The AppInfo travels as a Parcelable extra under EXTRA_APPINFO, which onCreate reads back.
	 */
	public static void start(Context context, AppInfo app) {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_APPINFO", app);
		intent.setClass(context, DetailActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * The titles also act as keys: getItem compares each tab title with these fields to pick a
	 * fragment. guideTab and strategyTab hold the same text, so the guideTab branch matches
	 * either.
	 */
	final String detailsTab = "详情";
	final String giftTab = "领取礼包";
	final String newsTab = "游戏动态";
	final String guideTab = "游戏攻略";
	final String strategyTab = "游戏攻略";
	
	ActionBarActivity activity;
	
	LinearLayout contentLayout;
	LinearLayout loadingLayout;
	ProgressBar progressBar;
	Button retryButton;
	
	PagerSlidingTabStrip tabStrip;
	ViewPager viewPager;
	
	ArrayList tabTitles;
	MyPagerAdapter pagerAdapter;
	AppInfo appInfo;

	String paginatorTitle;
	String paginatorUri;

	// adds the tab title only when the condition holds
	static void addTabIf(ArrayList list, String title, boolean condition) {
		if (condition) {
			list.add(title);
		}
	}
	
	final void loadAppInfo() {
		// Both the content and the retry layouts are hidden, so only the spinner shows while
		// loading. tabTitles gets a fresh empty list on each call, so a retry starts with no tabs.
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		
		tabTitles = new ArrayList();
		
		// The archive id fills %1$s, so id 42 gives .../archiveid/42/. noCache makes Ion skip its
		// cache, and the request gives up after 15000 ms.
		String url = String.format("http://api.gamecenter.example/app/app/content/archiveid/%1$s/", appInfo.id + "");
		Ion.with(activity).load(url).noCache().setTimeout(15000)
				.asJsonObject().setCallback(new ContentCallback(this));
	}

    public final void loadPaginator(String title, String uri) {
        // Posts the title and uri, asking for one item on page one, with the same 15000 ms
        // timeout; PaginatorCallback handles the reply.
        Ion.with(activity).load("http://c.gameportal.example/service/if/getpaginator").setTimeout(15000)
                .setBodyParameter("title", title).setBodyParameter("uri", uri).setBodyParameter("pageSize", "1").setBodyParameter("page", "1")
                .asJsonObject().setCallback(new PaginatorCallback(this));
    }
	
	/**
	 * Decides which fragment the guide tab gets in getItem; it starts false.
	 */
	boolean useNewGuide = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		
		Intent intent = this.getIntent();
		if (intent == null) {
			finish();
		}

		// Without extras or a parcelled AppInfo there is nothing to show, so the activity closes
		// before inflating its layout.
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			finish();
			return;
		}

		appInfo = bundle.getParcelable("EXTRA_APPINFO");
		
		if (appInfo == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_game_detail);
		setTitle("游戏");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		retryButton = (Button) findViewById(R.id.retry_button);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Expanding makes the tabs share the strip's full width.
		tabStrip.setShouldExpand(true);

		viewPager = (ViewPager) findViewById(R.id.pager);
		
		// Runs only after the views above are bound, because loadAppInfo changes their visibility.
		loadAppInfo();
		
		retryButton.setOnClickListener(new RetryClickListener(this));
		
		// A custom action bar view holding a centred text label; it ends onCreate hidden (GONE).
		actionBarView = new RelativeLayout(activity);
		actionBarView.setBackgroundResource(R.drawable.btn_game_right);

		actionBarText = new TextView(activity);
		actionBarText.setGravity(Gravity.CENTER);
		actionBarText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		actionBarText.setTextColor(0xff333333);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		actionBarText.setBackgroundResource(R.drawable.switch_line_arrow);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		actionBarView.addView(actionBarText, params);

		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Clears only the horizontal gravity bits and sets RIGHT, so the custom view sits at the
		// right end of the action bar while any vertical gravity is kept.
		lp.gravity = (lp.gravity & (~Gravity.HORIZONTAL_GRAVITY_MASK)) | Gravity.RIGHT; 
		getSupportActionBar().setCustomView(actionBarView, lp);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
		actionBarView.setOnClickListener(new ActionBarClickListener(this));
		actionBarView.setVisibility(View.GONE);
	}
	
	Menu menu;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.detail_action, menu);
		this.menu = menu;
		return true;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back closes the activity directly and consumes the key, so the default back handling
        // does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	ActionPopup popupMenu;
	RelativeLayout actionBarView;
	TextView actionBarText;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_menu_other: {
			LinearLayout content = (LinearLayout) this.findViewById(R.id.content_layout);
			// The popup is anchored to the content layout at the top right, pushed down by the
			// title bar height.
			popupMenu = new ActionPopup(activity, content);
			popupMenu.setAtTop();
			popupMenu.setAlignRight();
			popupMenu.setOffset(getResources().getDimensionPixelOffset(R.dimen.title_bar_height));
			
			String username = MainActivity.getUsername(activity);
			
			AppInfo info = LocalCacheManager.getInstance(activity).findFavorite(appInfo);
			
			// The cancel item appears only when a cached favourite exists, is flagged favourite
			// and a user name is set. In every other case, including an empty user name, the add
			// item is shown and receives that possibly empty name.
			if (info != null && info.favorite && !TextUtils.isEmpty(username)) {
				PopupItem item2 = new PopupItem();
				item2.setTitle("取消收藏");
				item2.setOnClickListener(new CancelFavoriteClickListener(this));
				popupMenu.addItem(item2);
			} else {
				PopupItem item2 = new PopupItem();
				item2.setTitle("加入收藏");
				item2.setOnClickListener(new AddFavoriteClickListener(this, username));
				popupMenu.addItem(item2);
			}
			
			// The share item is added in both cases, after the favourite item.
			PopupItem item2 = new PopupItem();
			item2.setTitle("分享");
			item2.setOnClickListener(new ShareClickListener(this));
			popupMenu.addItem(item2);
			
			popupMenu.show();
		}
		
			break;

		}
		return false;
	}

	/**
	 * Builds pages from the activity's tabTitles, so the tab count, order and titles all follow
	 * that list.
	 */
	public static class MyPagerAdapter extends FragmentStatePagerAdapter {

		final DetailActivity activity;

		public MyPagerAdapter(DetailActivity activity, FragmentManager fm) {
			super(fm);

			this.activity = activity;
		}

		@Override
		public Fragment getItem(int position) {
	        String tabTitle = (String)activity.tabTitles.get(position);
	        if(tabTitle.equals(activity.detailsTab)) {
	            return DetailFragment.newInstance(activity.appInfo);
	        } else if(tabTitle.equals(activity.giftTab)) {
	            // Only %1$s is filled here, and the string keeps a literal %1$d page placeholder;
	            // for example, id 42 yields .../appgift/archiveid/42/page/%1$d/count/20.
	            String url = String.format("http://api.gamecenter.example/app/app/appgift/archiveid/%1$s", activity.appInfo.id + "") + "/page/%1$d" + "/count/20";
	            return GiftSubFragment.newInstance(url, false, false, "");
	        } else if(tabTitle.equals(activity.newsTab)) {
	            String url = String.format("http://api.gamecenter.example/app/app/appnews/archiveid/%1$s", activity.appInfo.id + "") + "/page/%1$d" + "/count/20";
	            return LatestNewsFragment.newInstance("游戏资讯", url, false, false);
	        } else if(tabTitle.equals(activity.guideTab)){
	            if(activity.useNewGuide){
	                // The new guide fragment gets a fixed first page of ten items instead of a
	                // page placeholder.
	                String url = String.format("http://api.gamecenter.example/app/app/appgonglve/archiveid/%1$s", activity.appInfo.id + "") + "/page/1/count/10/";
	                return GongLvFragment.newInstance(url);
	            }else {
	                String url = String.format("http://api.gamecenter.example/app/app/appgonglve/archiveid/%1$s", activity.appInfo.id + "") + "/page/%1$d" + "/count/20";
	                return LatestNewsFragment.newInstance("游戏攻略", url, false, false);
	            }

	        }

	        // Reached when a title matches none of the tab fields.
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
}
