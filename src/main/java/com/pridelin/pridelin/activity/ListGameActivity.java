/*
 * Shows one or more game-list pages in a pull-to-refresh pager under a custom toolbar, and keeps a
 * download indicator in that toolbar up to date. Callers launch it through start or
 * startWithPages, which put a title, parallel lists of page titles and URLs, and a page size of 10
 * into the Intent. setupToolbar copies those extras into fields before the base setup runs, and
 * createContentView then builds the adapter and tabs from them. onBroadcastReceived and each
 * onResume call getStatusBarHeight, which shows a tip icon, a pending-count badge or a progress
 * icon.
 */
package com.pridelin.pridelin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.view.MyPullToRefreshViewPager;
import com.pridelin.pridelin.view.indicator.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Map;

public class ListGameActivity extends ToolBarActivity {
	

	private MyApplication app;

	/**
	 * Wraps a single URL as a one-page list with an empty page title; with only one title,
	 * createContentView hides the tab strip.
	 */
	public static void start(Context context, String title,String url) {
		ArrayList<String> listTitle = new ArrayList<String>(1);
		ArrayList<String> listUrl = new ArrayList<String>(1);
		listUrl.add(url);
		listTitle.add("");
		startWithPages(context, title, listTitle, listUrl);
	}
	
	public static void startWithPages(Context context,String title,ArrayList<String> pageTitles, ArrayList<String> pageUrls) {
		// Null or mismatched lists return without starting anything, because the adapter reads
		// pageUrls at the same index as pageTitles.
		if (pageTitles == null || pageUrls == null || pageTitles.size() != pageUrls.size()) return;
		Intent intent = new Intent(context, ListGameActivity.class);
		intent.putExtra("title", title);
		intent.putStringArrayListExtra("page_titles", pageTitles);
		intent.putStringArrayListExtra("page_urls", pageUrls);
		// Page size is always 10 from here; setupToolbar falls back to 0 only if the extra is
		// missing.
		intent.putExtra("page_size", 10);
		context.startActivity(intent);
	}

	// 这些类型的广播需要刷新下载提示
	static void onBroadcastReceived(ListGameActivity activity, Intent intent) {
		int type = intent.getIntExtra("type", -1);
		// Only an int extra "type" of 6, 1, 9 or 4 refreshes the indicator; a missing extra reads
		// as -1 and is ignored.
		if (type == 6 || type == 1 || type == 9 || type == 4) {
			activity.getStatusBarHeight();
		}
	}

	/**
	 * Set to this in createContentView; getStatusBarHeight passes it to RecordStore.
	 */
	Context context;

	private View contentView;

	private View actionArea;
	ListGameFragmentsAdapter adapter;

	private View progressView;
	MyPullToRefreshViewPager viewPager;
	private View tabContainer;
	private PagerSlidingTabStrip tabStrip;
	private ListGameReceiver downloadReceiver;
	private ActionBar actionBar;

	View.OnLongClickListener longClickListener = new ListGameTooltipListener(this);
	
	View.OnClickListener clickListener = new ListGameClickListener(this);

	private TextView badgeText;

	private ImageView badgeIcon;

	private String title;

	private ArrayList pageTitles;

	private ArrayList pageUrls;

	private int pageSize;
	
	
	/**
	 * Picks one of three toolbar states. If createActionBarParams finds a task in status 1, 2 or
	 * 3, the badge hides and the download tip icon shows. Otherwise, with 3 pending records the
	 * badge reads "3" and the icon hides; with none, the badge hides and the progress icon shows.
	 * Every branch reads the custom view from actionBar, so createToolbarView must have run first.
	 */
	final void getStatusBarHeight() {
		if(createActionBarParams()){//有下载任务
			View v = actionBar.getCustomView();
			v.findViewById(R.id.text_download_count).setVisibility(View.GONE);
			ImageView img = (ImageView) v.findViewById(R.id.img_downloading);
			img.setImageResource(R.drawable.download_tip);
			img.setVisibility(View.VISIBLE);
		}else{
			// countPending is only consulted when no task in the application's map is in status 1,
			// 2 or 3.
			int downloadSize = RecordStore.getInstance(context).countPending();
			if (downloadSize > 0) {
				View view = actionBar.getCustomView();
				TextView badge = (TextView) view.findViewById(R.id.text_download_count);
				badge.setText(String.valueOf(downloadSize));
				badge.setVisibility(View.VISIBLE);
				view.findViewById(R.id.img_downloading).setVisibility(View.GONE);
			}else{
				View v = actionBar.getCustomView();
				v.findViewById(R.id.text_download_count).setVisibility(View.GONE);
				ImageView img = (ImageView) v.findViewById(R.id.img_downloading);
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.download_progress_ic);
			}
		}
	}
	
	/**
	 * Walks the application's shared download map and returns true at the first task whose status
	 * is 1, 2 or 3; an empty map gives false. app is set in createContentView, so this must not
	 * run before it.
	 */
	final boolean createActionBarParams() {
		Map<String, TaskInfo> map = app.getDownloadTasks();
		for (String string : map.keySet()) {
			TaskInfo taskInfo = map.get(string);
			if(taskInfo.status==1||
					taskInfo.status==2||
					taskInfo.status==3){
				return true;
			}
		}
		return false;

	}
	

	@Override
	protected final void onPreSetup() {
		
		
	}

	public final void setProgressVisible(boolean vis) {
		// Visibility is only changed when it differs. A null progressView, which is the case
		// before createContentView, makes this a no-op.
		if (progressView == null) return;
		if (vis) {
			if (progressView.getVisibility() == View.GONE) progressView.setVisibility(View.VISIBLE);
		} else {
			if (progressView.getVisibility() != View.GONE) progressView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected final void setupToolbar() {
		Intent intent = getIntent();
		// The fields are filled before delegating to the base setup; createContentView later calls
		// pageTitles.size(), so these lists must be non-null by then.
		title = intent.getStringExtra("title");
		pageTitles = intent.getStringArrayListExtra("page_titles");
		pageUrls = intent.getStringArrayListExtra("page_urls");
		pageSize = intent.getIntExtra("page_size", 0);
		super.setupToolbar();
	}

	@Override
	public final View createToolbarView() {
		// Cached because getStatusBarHeight finds the badge views through the action bar's custom
		// view.
		actionBar = getSupportActionBar();
		View view = LayoutInflater.from((Context)this).inflate(R.layout.toolbar_game_list, null);
		// Setting only the custom-view option hides the bar's default title and home elements,
		// leaving just this inflated layout.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		view.findViewById(R.id.back_button).setOnClickListener(clickListener);
		((TextView)view.findViewById(R.id.title)).setText(title);
		actionArea = view.findViewById(R.id.toolbar_action_area);
		badgeText = (TextView) view.findViewById(R.id.text_download_count);
		badgeIcon = (ImageView) view.findViewById(R.id.img_downloading);
		view.findViewById(R.id.btn_filter).setOnClickListener(clickListener);
		view.findViewById(R.id.toolbar_action_area).setOnClickListener(clickListener);
		view.findViewById(R.id.btn_filter).setOnLongClickListener(longClickListener);
		view.findViewById(R.id.toolbar_action_area).setOnLongClickListener(longClickListener);
		// Taps on the toolbar background go to a separate refresh listener, while the buttons
		// share the click and long-click listeners.
		view.setOnClickListener(new ListGameRefreshListener(this));
    	return view;
	}

	@Override
	public final View createContentView() {
		// context and app are assigned here, and getStatusBarHeight and createActionBarParams both
		// depend on them.
		context = this;
		app = MyApplication.getInstance();
		this.contentView = LayoutInflater.from((Context)this).inflate(R.layout.fragment_list_game, null);
		progressView = contentView.findViewById(R.id.progress);
		viewPager = (MyPullToRefreshViewPager) contentView.findViewById(R.id.refresh_view);
		tabContainer = contentView.findViewById(R.id.tab_container);
		tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabs);
		// The adapter gets the same title and URL lists and reports pageTitles.size() as its page
		// count.
		adapter = new ListGameFragmentsAdapter(this, getSupportFragmentManager(),pageTitles, pageUrls, pageSize);
		viewPager.setAdapter2(adapter);
		
		// Tabs appear only for two or more pages; a one-page list from start hides both the
		// container and the strip.
		if (pageTitles.size() > 1) {
			tabContainer.setVisibility(View.VISIBLE);
			tabStrip.setVisibility(View.VISIBLE);
			Resources resources = this.getResources();
			int tab = (int) resources.getDimension(R.dimen.tab_divider_padding);
			int tabBackground = resources.getColor(R.color.game_list_tab_background);
			int tabDividerColor = resources.getColor(R.color.game_list_tab_divider);
			int tabTextColor = resources.getColor(R.color.game_list_tab_text);
			int tabTextSize = (int) resources.getDimension(R.dimen.game_list_tab_text_size);
			int hpadding= (int) resources.getDimension(R.dimen.tab_padding_left_right);
			int vpadding= (int) resources.getDimension(R.dimen.tab_padding_top_bottom);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			tabStrip.setUnderlineColor(tabDividerColor);
			tabStrip.setIndicatorColor(tabBackground);
			tabStrip.resetStyle();
			tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm));
			// The underline is given zero height, so only the 2 dp indicator marks the selected
			// tab.
			tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, dm));
			tabStrip.setShouldExpand(false);
			tabStrip.setTextColor(tabTextColor);
			// 14 sp is converted to pixels with the display metrics, e.g. 28 px at a scaledDensity
			// of 2.0.
			tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, dm));
			tabStrip.setAllCaps(true);
		}else{
			tabContainer.setVisibility(View.GONE);
			tabStrip.setVisibility(View.GONE);
		}
		// The strip is bound to the inner ViewPager whether or not it is visible.
		tabStrip.setViewPager((ViewPager) viewPager.getRefreshableView());
		// Adjacent pages are separated by a 6 dp margin, which is 12 px at a density of 2.0.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		((ViewPager) viewPager.getRefreshableView()).setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, dm));
		
    	return contentView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver listens for connectivity changes, the download broadcast and the
		// update-check completion, and onDestroy unregisters it.
		downloadReceiver = new ListGameReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.pridelin.games.Download");
		intentFilter.addAction("check_update_done");
		registerReceiver(downloadReceiver, intentFilter);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks cover a destroy that happens before the adapter or the receiver was
		// created.
		if (adapter != null) adapter.clearCache();
		if (downloadReceiver != null) this.unregisterReceiver(downloadReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The indicator is refreshed on every resume, so download changes made while another
		// screen was in front are shown.
		getStatusBarHeight();
	}


}
