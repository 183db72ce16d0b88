/*
 * Builds the home screen list and fetches its data from a fixed index endpoint through Ion,
 * passing the reply to HomeLoadCallback. loadApps resets the loader and data list and shows a
 * spinner while the list is empty; the retry button calls it again through HomeRetryListener. The
 * landscape flag is set in onCreate and kept current in onConfigurationChanged, which redraws the
 * adapter. showAppMenu opens an ActionPopup for rows tagged with an AppInfo, filled by
 * HotFragment.addMenuItems.
 */
package com.pridelin.pridelin.gamedownload;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.koushikdutta.ion.Ion;
import com.pridelin.pridelin.BaseFragment;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.ActionPopup;
import com.pridelin.pridelin.ctrl.AppUtils;
import com.pridelin.pridelin.ctrl.DebugLog;
import com.pridelin.pridelin.member.AppInfo;

import java.util.ArrayList;

public class HomeFragmet extends BaseFragment {
	ListView listView;
	LinearLayout loadingLayout;
	ProgressBar progressBar;
	Button retryButton;
	String title;
	ArrayList dataList;
	GameListAdapter adapter;

	public final String logTag = "HomeFragmet";
	AppListLoader headerLoader;
	ActionPopup popup;

	long lastClickTime;
	long lastUpdateTime;

	final int typeSection = 11;
	final int typeApp = 12;

	final int typeLoading = 0;
	final int typeDivider = 1;

	boolean landscape = false;

	public static HomeFragmet newInstance(String title) {
		HomeFragmet f = new HomeFragmet();
		Bundle args = new Bundle();
		args.putString("EXTRA_TITLE", title);
		f.setArguments(args);
		return f;
	}

	/**
	 * Wraps one AppInfo marked as a header in a new list. For example, ("x", 5, 1) gives a
	 * one-item list with id 5 and source 1.
	 */
	static ArrayList buildSingleAppList(String appName, long appId, int appSource) {
		ArrayList list = new ArrayList();
		AppInfo p = new AppInfo();
		p.isHeader = true;
		p.name = appName;
		p.id = appId;
		p.source = appSource;
		list.add(p);
		return list;
	}

	@Override
	public final String getPageTitle() {
		return title;
	}

	final void showAppMenu(View v) {
		Object tag = v.getTag();
		// Views without an AppInfo tag are ignored, and no popup opens.
		if (tag instanceof AppInfo) {
			AppInfo p = (AppInfo) tag;
			// Each call builds a new popup and replaces the previous one in the field.
			popup = new ActionPopup(context, v);
			popup.initPopup();
			popup.initContent();
			popup.clearActions();
			popup.setWidth(getResources().getDimensionPixelOffset(
					R.dimen.popup_width));
			HotFragment.addMenuItems(context, p, popup, false);
			popup.show();
		}
	}

	final void addListHeaderAndFooter() {
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.list_header_game_module_recommend, null);
		listView.addHeaderView(headerView);
		// The header's two module views each get their own click listener, which holds this
		// fragment.
		headerView.findViewById(R.id.moudle_recommend).setOnClickListener(
				new RecommendModuleClickListener(this));
		headerView.findViewById(R.id.moudle_game).setOnClickListener(
				new GameModuleClickListener(this));

		// If the spacer cannot be added, the error is ignored and the list has no footer.
		try {
			TextView textView = new TextView(context);
			textView.setHeight(getResources().getDimensionPixelSize(
					R.dimen.last_item_offset));
			listView.addFooterView(textView);
		} catch (Exception e) {
		}
	}

	final void loadApps() {
		loadingLayout.setVisibility(View.GONE);
		boolean b = false;
		if (adapter == null)
			b = true;
		else if (adapter.getCount() == 0)
			b = true;
		// The spinner replaces the list only when there are no rows yet.
		if (b) {
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		// The loader and the data list are recreated on every call, so a retry starts empty.
		headerLoader = new AppListLoader(this, context);
		dataList = new ArrayList();
		Ion.with(context).load("http://api.example/app/app/index/").setTimeout(15000).noCache()
				.asString().setCallback(new HomeLoadCallback(this));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		retryButton.setOnClickListener(new HomeRetryListener(this));
		loadApps();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both branches redraw the adapter, and only the landscape flag differs.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			landscape = false;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log(logTag, "oncreate");
		title = getArguments().getString("EXTRA_TITLE");
		// The initial orientation comes from AppUtils, and later changes arrive in
		// onConfigurationChanged.
		landscape = AppUtils.isLandscape(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.frag_home, container, false);
		listView = (ListView) v.findViewById(R.raw.home_list);
		loadingLayout = (LinearLayout) v.findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) v.findViewById(R.id.waiting_progress);
		retryButton = (Button) v.findViewById(R.id.retry);
		// Image loading pauses while the list is scrolled or flung.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		return v;
	}

	@Override
	public void onDestroy() {
		DebugLog.log(logTag, "ondestory");
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
