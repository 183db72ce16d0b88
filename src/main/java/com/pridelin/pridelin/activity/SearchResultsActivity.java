/*
 * Shows search results for a keyword in five tabs of a swipeable pager. createToolbarView reads
 * the keyword and start tab from the intent and fills the search field; createContentView builds
 * the pager adapter with the URL-encoded keyword and styles the tab strip. A new query from the
 * button or the search view's listener goes through search, which records it in SearchHistoryStore
 * and passes the new keyword to the adapter. A connectivity receiver is registered in onPreSetup
 * and unregistered in onDestroy, and the start tab is selected on the first window focus.
 */
package com.pridelin.pridelin.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.SearchHistoryStore;
import com.pridelin.pridelin.view.CustomEdgeEffectViewPager;
import com.pridelin.pridelin.view.MySearchView;
import com.pridelin.pridelin.view.indicator.PagerSlidingTabStrip;

@SuppressLint("InflateParams")
public class SearchResultsActivity extends ToolBarActivity implements View.OnClickListener
{
	String[] tabTitles = new String[] { "全部", "游戏", "攻略", "资讯", "礼包" };
	PagerSlidingTabStrip tabStrip;
	CustomEdgeEffectViewPager viewPager;
	RelativeLayout rootLayout3;
	MySearchView searchView;
	SearchHistoryStore historyManager;
	SearchResultsPagerAdapter pagerAdapter;
	View emptyView;
	BroadcastReceiver connectivityReceiver;
	String keyWord = "";
	/**
	 * Set after the start tab has been applied once, so later focus changes keep the tab the user
	 * chose.
	 */
	boolean tabSelected;
	/**
	 * Start tab code from the intent; -1 when absent, which opens page 0.
	 */
	int initialTab = -1;
	int position;

	/**
	 * Shows or hides the empty-results view of the given activity.
	 */
	static void setEmptyViewVisible(SearchResultsActivity activity, boolean visible)
	{
		if (visible)
		{
			activity.emptyView.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onPreSetup()
	{
		getWindow().setFormat(PixelFormat.RGBA_8888);
		connectivityReceiver = new SearchResultsReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// The receiver registered here is unregistered in onDestroy through the same
		// connectivityReceiver reference.
		registerReceiver(connectivityReceiver, filter);
	}

	@Override
	public final View createToolbarView()
	{
		// The keyword must be read before setQuery below; a missing keyWord keeps the empty
		// default, and a missing position keeps -1.
		initialTab = getIntent().getIntExtra("position", initialTab);
		String extra = getIntent().getStringExtra("keyWord");
		if (extra != null)
		{
			keyWord = extra;
		}

		View localView = inflater.inflate(R.layout.common_toolber_searchview, null);
		localView.findViewById(R.id.btn_searchbar_back).setOnClickListener(this);
		View searchBtn = localView.findViewById(R.id.btnsearch);
		searchBtn.setOnClickListener(this);
		searchBtn.setOnLongClickListener(new SearchHintLongClickListener(this));
		searchView = ((MySearchView) localView.findViewById(R.id.searchview));
		searchView.setQueryListener(new SearchResultsSubmitListener(this));
		searchView.setQuery(keyWord);
		// Places the cursor after the keyword.
		searchView.setSelection(keyWord.length());
		return localView;
	}

	@Override
	public final View createContentView()
	{
		View localView = inflater.inflate(R.layout.fragment_search_result, null);
		rootLayout3 = ((RelativeLayout) localView.findViewById(R.id.rootLayout3));
		tabStrip = (PagerSlidingTabStrip) localView.findViewById(R.id.tabstrip);
		viewPager = ((CustomEdgeEffectViewPager) localView.findViewById(R.id.pager));
		emptyView = localView.findViewById(R.id.emptyView);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
		// The adapter receives the keyword percent-encoded, the same form that search passes to
		// setKeyword.
		pagerAdapter = new SearchResultsPagerAdapter(this, getSupportFragmentManager(), Uri.encode(keyWord, "UTF-8"));
		viewPager.setAdapter(pagerAdapter);

		Resources res = getResources();
		int tabIndicator = res.getColor(R.color.colorPrimary);
		int tabIndicatorBg = res.getColor(R.color.tab_indicator_bg);
		int textColor = res.getColor(R.color.txt_tab_color_selector);
		DisplayMetrics dm = getResources().getDisplayMetrics();

		tabStrip.setUnderlineColor(tabIndicatorBg);
		tabStrip.setIndicatorColor(tabIndicator);
		tabStrip.resetStyle();
		// The 2 dp indicator, the 0 dp underline and the 14 sp text size are converted to pixels
		// for the current display.
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		tabStrip.setShouldExpand(false);
		tabStrip.setTextColor(textColor);
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
		tabStrip.setAllCaps(true);
		tabStrip.setViewPager(viewPager);

		// 键盘改变了事件监听器
		getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new SearchResultsKeyboardLayoutListener(this));
		historyManager = new SearchHistoryStore(this);
		return localView;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_searchbar_back:
			finish();
			break;
		case R.id.btnsearch:
			search(searchView.getQuery().toString());
			break;
		default:
			break;
		}
	}

	void search(String query)
	{
		// An empty query shows a hint. A query equal to the current keyword does nothing, so
		// repeating a search neither reloads nor adds a history entry.
		if (TextUtils.isEmpty(query))
		{
			Toast.makeText(self, "请输入关键字", Toast.LENGTH_SHORT).show();
		}
		else if (!query.equals(keyWord))
		{
			keyWord = query;
			historyManager.addSearch(query);
			pagerAdapter.setKeyword(Uri.encode(query, "UTF-8"));
			pagerAdapter.notifyDataSetChanged();
			searchView.clearFocus();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(connectivityReceiver);
	}

	// 首次获得窗口焦点时切换到初始标签页
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && (!tabSelected))
		{
			// The intent's codes map to pages as follows: 0 to page 1, 1 to page 3, 2 to page 4,
			// and anything else, including the default -1, to page 0.
			switch (initialTab)
			{
			case 0:
				viewPager.setCurrentItem(1);
				break;
			case 1:
				viewPager.setCurrentItem(3);
				break;
			case 2:
				viewPager.setCurrentItem(4);
				break;
			default:
				viewPager.setCurrentItem(0);
				break;
			}
			tabSelected = true;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
