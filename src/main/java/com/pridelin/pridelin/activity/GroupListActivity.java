/*
 * Shows one or more remote lists in a swipeable pager, one page per entry of the parallel title,
 * URL, type and page-size lists that the static start methods put in the launch Intent.
 * setupToolbar reads those extras, createToolbarView builds a custom action bar with a back button
 * and a badge area, and createContentView builds the pager around ListFragmentsAdapter, which
 * creates and caches one fragment per page according to its type. The badge reflects download
 * tasks and pending records; it is refreshed on every resume and, through handleReceivedIntent,
 * for broadcasts whose type extra matches. The receiver registered in onCreate is unregistered,
 * and the fragment cache is cleared, in onDestroy.
 */
package com.pridelin.pridelin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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
import com.pridelin.pridelin.fragment.DynamicFragment;
import com.pridelin.pridelin.fragment.GiftRecommFragment;
import com.pridelin.pridelin.fragment.SampleAppListFragment;
import com.pridelin.pridelin.fragment.SpecialSubjectGamesFragment;
import com.pridelin.pridelin.view.MyPullToRefreshViewPager;
import com.pridelin.pridelin.view.indicator.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GroupListActivity extends ToolBarActivity{

	Context activityContext;
	FragmentPagerAdapter pagerAdapter;
	
	private View badgeContainer;
    private TextView badgeText;
    private ImageView badgeIcon;
	
	private MyApplication app;
	private String title;
	/**
	 * Parallel lists taken from the launch extras; index i of each list describes page i of the
	 * pager.
	 */
	private ArrayList pageTitles;
	private ArrayList pageUrls;
	private ArrayList pageTypes;
	private ArrayList pageSizes;
	/**
	 * Set only by startGroupListWithArguments; for other launches the extra is absent and this
	 * stays null.
	 */
	private ArrayList pageArguments;
	
	private View contentView;
	private View loadingView;
	MyPullToRefreshViewPager viewPager;
	private View tabStripContainer;
	private PagerSlidingTabStrip tabStrip;

	private ActionBar actionBar;
	private View titleContainer;
	
	private GroupListReceiver connectionReceiver;
	
	/**
	 * True when any page type is "game" or "special_game"; it decides whether the toolbar's badge
	 * area is shown.
	 */
	boolean hasGameList = false;

	/**
	 * Opens a single page with an empty tab title and a page size of 10; because there is only one
	 * title, the tab strip stays hidden.
	 */
	public static void startGroupList (Context context, String title, String url, String type) {
		ArrayList urlList = new ArrayList(1);
		ArrayList titleList = new ArrayList(1);
		ArrayList typeList = new ArrayList(1);
		ArrayList pageSize = new ArrayList(1);
		
		urlList.add(url);
		titleList.add("");
		typeList.add(type);
		pageSize.add(10);
		
		startGroupListWithLists(context, title, titleList, urlList, typeList, pageSize);
	}

	/**
	 * Like startGroupList but also sends one Bundle under "arguments"; the adapter hands that
	 * Bundle to a game or special_game fragment instead of building a url/page_size Bundle itself.
	 */
	public static void startGroupListWithArguments(Context context, String title, String url, String type, Bundle arguments) {
		ArrayList urlList = new ArrayList(1);
		ArrayList titleList = new ArrayList(1);
		ArrayList typeList = new ArrayList(1);
		ArrayList pageSize = new ArrayList(1);
		ArrayList arg = new ArrayList(1);
		
		urlList.add(url);
		titleList.add("");
		typeList.add(type);
		pageSize.add(10);
		arg.add(arguments);
		
		if (titleList.size() == urlList.size()
				&& typeList.size() == urlList.size() && pageSize.size() == typeList.size()) {
			
			Intent i = new Intent(context, GroupListActivity.class);
			
			i.putExtra("title", title);
			i.putStringArrayListExtra("page_titles", titleList);
			i.putStringArrayListExtra("page_urls", urlList);
			i.putStringArrayListExtra("page_types", typeList);
			i.putIntegerArrayListExtra("page_sizes", pageSize);
			
			i.putExtra("page_size", pageSize);
			i.putExtra("arguments", arg);

			context.startActivity(i);
		}
	}
	
	/**
	 * Starts the activity only when all four lists are non-null and of equal length, otherwise
	 * returns silently; for example, three titles with two URLs opens nothing. No page arguments
	 * are sent, so every game page gets a Bundle built from its URL and size.
	 */
	public static void startGroupListWithLists(Context context, String title, ArrayList pageTitles, ArrayList urls, ArrayList pageTypes, ArrayList pageSizes) {
		if (pageTitles != null && urls != null && pageTitles.size() == urls.size() 
				&& pageTypes != null && pageTypes.size() == urls.size() && pageSizes !=null && pageSizes.size() == pageTypes.size()) {
			
			Intent i = new Intent(context, GroupListActivity.class);
			
			i.putExtra("title", title);
			i.putStringArrayListExtra("page_titles", pageTitles);
			i.putStringArrayListExtra("page_urls", urls);
			i.putStringArrayListExtra("page_types", pageTypes);
			i.putIntegerArrayListExtra("page_sizes", pageSizes);
			
			i.putExtra("page_size", pageSizes);
			
			context.startActivity(i);
		}
	}

	// Called by the broadcast receiver; refreshes the download badge for the relevant broadcast types.
	static void handleReceivedIntent(GroupListActivity activity, Intent intent) {
		// A missing extra reads as -1 and is ignored along with every value other than 6, 1, 9 and
		// 4.
		int type = intent.getIntExtra("type", -1);
		if (type == 6 || type == 1 || type == 9 || type == 4) {
			activity.getStatusBarHeight();
		}
	}
	
	/**
	 * Changes visibility only when the state must change; an INVISIBLE view counts as shown, so
	 * passing true leaves it INVISIBLE. Does nothing before createContentView has found the view.
	 */
	public final void setLoadingVisible(boolean visible) {
		if (loadingView != null){
			if (visible) {
				if (loadingView.getVisibility() == View.GONE) {
					loadingView.setVisibility(View.VISIBLE);
				}
			} else {
				if (loadingView.getVisibility() != View.GONE) {
					loadingView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Returns true at the first task in the application's download map whose status is 1, 2 or 3,
	 * and false otherwise, including for an empty map. Needs app, which createContentView sets.
	 */
	final boolean createActionBarParams() {
		boolean hasDownloading = false;
		final Map taskMap = this.app.getDownloadTasks();
		final Iterator iter = taskMap.keySet().iterator();
		while (iter.hasNext()) {
			final String key = (String)iter.next();
			TaskInfo task = (TaskInfo)taskMap.get(key);
			if (((task.status == 1) || (task.status == 2)) || (task.status == 3)) {
				hasDownloading = true;
				break;
			}
		}
		return hasDownloading;
	}
	
	/**
	 * Puts the badge in one of three states: when createActionBarParams finds a task, the
	 * downloading_01 icon with no text; otherwise, with pending records in RecordStore, their
	 * count as text and no icon (five pending shows "5"); with neither, the no-task icon. Reads
	 * its views through actionBar, which createToolbarView assigns, so that method must run first.
	 */
	final void getStatusBarHeight() {
		final boolean hasDownloading = createActionBarParams();
		if (hasDownloading) {
			final View view = this.actionBar.getCustomView();
			final TextView text_view = (TextView)view.findViewById(R.id.badge_text);
			text_view.setVisibility(View.GONE);
			final ImageView image_view = (ImageView)view.findViewById(R.id.badge_icon);
			image_view.setImageResource(R.drawable.downloading_01);
			image_view.setVisibility(View.VISIBLE);
		} else {
			final int mCount = RecordStore.getInstance(this.activityContext).countPending();
			if (mCount > 0) {
				final View view2 = this.actionBar.getCustomView();
				final TextView text_view2 = (TextView)view2.findViewById(R.id.badge_text);
				text_view2.setText(String.valueOf(mCount));
				text_view2.setVisibility(View.VISIBLE);
				view2.findViewById(R.id.badge_icon).setVisibility(View.GONE);
			}
			else {
				final View view2 = this.actionBar.getCustomView();
				view2.findViewById(R.id.badge_text).setVisibility(View.GONE);
				final ImageView image_view = (ImageView)view2.findViewById(R.id.badge_icon);
				image_view.setVisibility(View.VISIBLE);
				image_view.setImageResource(R.drawable.download_notice_no_task);
			}
		}
	}

	
	@Override
	protected final void onPreSetup() {
		
	}

	/**
	 * Created during field initialisation with this activity; shared by the back button and both
	 * badge views.
	 */
	View.OnClickListener clickListener = new GroupListClickListener(this);
	View.OnLongClickListener longClickListener = new GroupListTooltipListener(this);


	@Override
	protected final void setupToolbar() {
		// Reads the extras before delegating to super.setupToolbar() so that the title,
		// hasGameList and page lists are already set when the toolbar and content views read them.
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		pageTitles = intent.getStringArrayListExtra("page_titles");
		pageUrls = intent.getStringArrayListExtra("page_urls");
		pageTypes = intent.getStringArrayListExtra("page_types");
		pageSizes = intent.getIntegerArrayListExtra("page_sizes");
		pageArguments = (ArrayList<Bundle>) intent.getSerializableExtra("arguments");
		
		// Stops at the first game or special_game page, since one such page is enough to show the
		// badge area.
		for(int i=0; i<pageTypes.size(); i++) {
			String type = (String)pageTypes.get(i);
			if ("game".equals(type) || "special_game".equals(type)) {
				hasGameList = true;
				break;
			}
		}
		
		super.setupToolbar();
	}

	@Override
	public final View createToolbarView() {
		
		actionBar = getSupportActionBar();
		View rootView = LayoutInflater.from(this).inflate(R.layout.actionbar_custom_group_list, null);

		rootView.findViewById(R.id.back_home).setOnClickListener(clickListener);
		
		ActionBar bar = getSupportActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        
		TextView groupTitle = (TextView) rootView.findViewById(R.id.title_group_list);
		groupTitle.setText(title);
		
		titleContainer = rootView.findViewById(R.id.title_container);
		badgeContainer = rootView.findViewById(R.id.toobar_right);
		badgeText = (TextView) rootView.findViewById(R.id.badge_text);
		badgeIcon = (ImageView) rootView.findViewById(R.id.badge_icon);

		rootView.findViewById(R.id.badge_bg).setOnClickListener(clickListener);
		rootView.findViewById(R.id.toobar_right).setOnClickListener(clickListener);
		
		rootView.findViewById(R.id.badge_bg).setOnLongClickListener(longClickListener);
		rootView.findViewById(R.id.toobar_right).setOnLongClickListener(longClickListener);
		
		// The badge area updated by getStatusBarHeight is shown only when some page lists games.
		if (hasGameList) {
			rootView.findViewById(R.id.toobar_right).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.badge_bg).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.toobar_right).setVisibility(View.GONE);
			rootView.findViewById(R.id.badge_bg).setVisibility(View.GONE);
		}
		
		rootView.setOnClickListener(new GroupListRefreshListener(this));
		
        return rootView;
	}

	@Override
	public final View createContentView() {
		// activityContext and app are first assigned here; the badge refresh reads both, so it
		// must not run before this method.
		activityContext = this;
		app = MyApplication.getInstance();
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_list, null);
		loadingView = contentView.findViewById(R.id.loading_container);
		
		viewPager = (MyPullToRefreshViewPager)contentView.findViewById(R.id.view_pager);
		
		tabStripContainer = contentView.findViewById(R.id.tabStrip_container);
		tabStrip = (PagerSlidingTabStrip)contentView.findViewById(R.id.tabStrip);
		
		// The adapter receives the same lists that setupToolbar read; pageArguments may be null.
		pagerAdapter = new ListFragmentsAdapter(GroupListActivity.this, getSupportFragmentManager(), pageTitles, pageUrls, pageTypes, pageSizes, pageArguments);
		
		viewPager.setAdapter2(pagerAdapter);

		// Tabs appear only for more than one page, so single-page launches from startGroupList
		// hide the strip.
		if (pageTitles.size() > 1) {
			tabStripContainer.setVisibility(View.VISIBLE);
			tabStrip.setVisibility(View.VISIBLE);
			
			Resources resources = getResources();
			
			resources.getDimension(R.dimen.tab_underline_height);
			int bgColor = resources.getColor(R.color.tab_bg);
			int selectColor = resources.getColor(R.color.tab_selected_color);
			int unSelectColor = resources.getColor(R.color.tab_unselected_color);

			resources.getDimension(R.dimen.tab_text_size);
			resources.getDimension(R.dimen.tab_text_size_normal);
			resources.getDimension(R.dimen.tab_selected_text_size);
			
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			
			this.tabStrip.setUnderlineColor(selectColor);
			this.tabStrip.setIndicatorColor(selectColor);
			this.tabStrip.resetStyle();
			// Density converts these values to pixels: at density 2.0 the 2dp indicator is 4
			// pixels, and 14sp text at font scale 1 is 28 pixels.
			this.tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, metrics));
			this.tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, metrics));
			this.tabStrip.setShouldExpand(false);
			this.tabStrip.setTextColor(unSelectColor);
			this.tabStrip.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics));
			this.tabStrip.setAllCaps(true);
			
		}else {
			tabStripContainer.setVisibility(View.GONE);
			tabStrip.setVisibility(View.GONE);
		}
		
		// The strip is bound to the inner ViewPager even while it is hidden.
		tabStrip.setViewPager( (ViewPager)viewPager.getRefreshableView());
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Sets a 6dp gap between pages, for example 12 pixels at density 2.0.
		int PAGE_MARGIN = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
		((ViewPager)viewPager.getRefreshableView()).setPageMargin(PAGE_MARGIN);
		
		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregisterReceiver in onDestroy; listens for connectivity changes and the
		// download and update-check broadcasts.
		connectionReceiver = new GroupListReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.pridelin.games.Download");
		intentFilter.addAction("check_update_done");
		registerReceiver(connectionReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pagerAdapter != null) {
			((ListFragmentsAdapter) pagerAdapter).clearCache();
		}
		if (connectionReceiver != null) {
			unregisterReceiver(connectionReceiver);
		}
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
		// Refreshing on each resume lets download or record changes made on other screens show
		// when the user returns.
		getStatusBarHeight();
	}
	

	/**
	 * Builds page fragments on demand and keeps each one in fragmentCache under its index, so
	 * later getItem calls for a page return the same instance until clearCache runs. The page
	 * count comes from the URL list, and the type and size lists are indexed with the same
	 * positions.
	 */
	public static class ListFragmentsAdapter extends FragmentPagerAdapter {

		private ArrayList pageTitles;
		final GroupListActivity activity;
		private ArrayList pageUrls;
		private ArrayList pageTypes;
		private ArrayList pageSizes;
		private ArrayList pageArguments;
		private Map fragmentCache;

		public ListFragmentsAdapter(GroupListActivity activity, FragmentManager fragmentmanager, ArrayList pageTitles2, ArrayList pageUrls2, ArrayList pageTypes2, ArrayList pageSizes2, ArrayList pageArguments2)
		{
			super(fragmentmanager);
			this.activity = activity;
			this.pageTitles = pageTitles2;
			this.pageUrls = pageUrls2;
			this.pageTypes = pageTypes2;
			this.pageSizes = pageSizes2;
			this.pageArguments = pageArguments2;
			fragmentCache = new HashMap(pageTitles2.size());
		}

		/**
		 * Returns the caller's Bundle for page i, or null when no arguments were sent or the list
		 * has fewer than i+1 entries.
		 */
		private Bundle getArgumentsAt(final int i) {
			if (pageArguments != null && pageArguments.size() > i)
				return (Bundle)pageArguments.get(i);
			else
				return null;
		}

		public final void clearCache() {
			if (fragmentCache != null)
				fragmentCache.clear();
		}

		@Override
		public int getCount()
		{
			return pageUrls.size();
		}

		@Override
		public Fragment getItem(int i)
		{
			Fragment fragment = (Fragment)fragmentCache.get(Integer.valueOf(i));
			if (fragment == null) {
				String url = (String)pageUrls.get(i);
				String type = (String)pageTypes.get(i);
				int pageSize = ((Integer)pageSizes.get(i)).intValue();

				// A supplied Bundle is used as is; only when none exists is a new one built
				// holding url and page_size.
				if ("game".equals(type)) {
					fragment = new SampleAppListFragment();

					Bundle arguments = getArgumentsAt(i);
					if (arguments == null) {
						arguments = new Bundle();
						arguments.putString("url", url);
						arguments.putInt("page_size", pageSize);
					}

					fragment.setArguments(arguments);
				} else if ("news".equals(type)) {
					// News and gift pages use only the URL; their page size and any arguments are
					// ignored.
					fragment = DynamicFragment.newSearchInstance(url);
				} else if ("gift".equals(type)) {
					// Appends a fixed paging suffix with a count of 10, so "base/" becomes
					// "base/page/[page]/count/10".
					fragment = GiftRecommFragment.newInstance(url+"page/[page]/count/10", true, 0);
				}  else if ("special_game".equals(type)) {
					fragment = new SpecialSubjectGamesFragment();

					Bundle arguments = getArgumentsAt(i);
					if (arguments == null) {
						arguments = new Bundle();
						arguments.putString("url", url);
						arguments.putInt("page_size", pageSize);
					}

					fragment.setArguments(arguments);
				}

				// An unrecognised type yields null, which is not cached, so the next call for that
				// page tries again.
				if (fragment != null) {
					fragmentCache.put(i, fragment);
				}
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int i)
		{
			// Entries are empty strings for pages opened through startGroupList or
			// startGroupListWithArguments.
			return (CharSequence)pageTitles.get(i);
		}

	}
}
