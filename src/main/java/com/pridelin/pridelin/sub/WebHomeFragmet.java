/*
 * Fetches a JSON list from the URL argument with Ion and shows it in a list view, with a progress
 * bar and a retry area. onCreate reads the URL and onCreateView finds the views. onActivityCreated
 * builds the adapter, wires the retry button and starts the first load. LoadCallback,
 * RetryClickListener and HeaderClickListener each receive this fragment to work on its views and
 * fields. The landscape flag follows the screen orientation so the adapter can redraw rows when it
 * changes.
 */
package com.pridelin.pridelin.sub;

import android.app.Activity;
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

import com.koushikdutta.ion.Ion;
import com.pridelin.pridelin.BaseFragment;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.ActionPopup;
import com.pridelin.pridelin.ctrl.AppUtils;
import com.pridelin.pridelin.ctrl.DebugLog;
import com.pridelin.pridelin.gamedownload.HotFragment;
import com.pridelin.pridelin.member.AppInfo;

public class WebHomeFragmet extends BaseFragment {

	/**
	 * Both values go into the arguments, but onCreate reads only EXTRA_URL.
	 */
	public static WebHomeFragmet newInstance(String title,String url) {
		WebHomeFragmet newFragment = new WebHomeFragmet();
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_TITLE", title);
		bundle.putString("EXTRA_URL", url);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	ListView listView;
	WebHomeAdapter adapter;

	Activity activity2;
	String url;

	LinearLayout loadingLayout;
	Button retryButton;

	ProgressBar progressBar;
	ActionPopup appDetailPopup;

	final String tag = "webHomeFragment";

	boolean loaded = false;
	boolean landscape = false;
	@Override
	public final String getTitle() {
		return null;
	}

	public final void setActivity(Activity activity) {
		this.activity2 = activity;
	}

	/**
	 * Views whose tag is not an AppInfo are ignored; this includes a null tag, since instanceof is
	 * false for null. The popup runs setup, measure and build in that order before its width and
	 * menu items are set and it is shown.
	 */
	final void showAppDetail(View appView) {
		Object tag = appView.getTag();
		if (!(tag instanceof AppInfo)) {
			return;
		}
		AppInfo appInfo = (AppInfo) tag;

		appDetailPopup = new ActionPopup(activity, appView);

		appDetailPopup.setup();
		appDetailPopup.measure();
		appDetailPopup.build();
		appDetailPopup.setWidth(getResources().getDimensionPixelOffset(
				R.dimen.popup_app_detail_width));
		
    	HotFragment.addMenuItems(activity,appInfo, appDetailPopup,false);
		appDetailPopup.show();
	}

	View headerView;

	/**
	 * The header kept in headerView is removed before the new one is added, so repeated calls
	 * leave only this method's latest header. The padding footer is added only when the list has
	 * no footer, so repeated calls do not stack padding. A click on the header gives the category
	 * id and title to HeaderClickListener.
	 */
	final void addSectionHeader(String title, final long categoryId) {
		LayoutInflater li = LayoutInflater.from(activity);
		View v;
		v = li.inflate(R.layout.section_header, null);

		TextView sectionView;
		sectionView = (TextView) v.findViewById(R.id.section_title);
		sectionView.setText(title);
		listView.removeHeaderView(headerView);
		listView.addHeaderView(v);
		headerView = v;

		// Bottom padding below the list
		sectionView = new TextView(activity);
		sectionView.setHeight(getResources().getDimensionPixelSize(
				R.dimen.main_list_padding_bottom));
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(sectionView);
		}

		v.setOnClickListener(new HeaderClickListener(this, categoryId, title));
	}

	/**
	 * The progress bar is the only visible element until LoadCallback handles the result. The
	 * request skips Ion's cache and times out after 15000 ms, and the body is parsed as a JSON
	 * object.
	 */
	public final void loadList() {
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		String url = this.url;
		Ion.with(activity).load(url).noCache().setTimeout(15000)
				.asJsonObject().setCallback(new LoadCallback(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The flag is read once here because onConfigurationChanged reports only later orientation
		// changes.
		landscape = AppUtils.isLandscape(activity);
		
		adapter = new WebHomeAdapter(this, activity);

		// The retry area stays hidden until the load callback decides to show it.
		loadingLayout.setVisibility(View.GONE);
		retryButton.setOnClickListener(new RetryClickListener(this));
		
		loadList();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both branches update the flag and then refresh the adapter, so visible rows are redrawn
		// with the new orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
			adapter.notifyDataSetChanged();
		} else {
			landscape = false;
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getArguments();
		url = b.getString("EXTRA_URL");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list, container,
				false);
		listView = (ListView) rootView.findViewById(R.id.list_content);

		loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadlayout);
		progressBar = (ProgressBar) rootView.findViewById(R.id.loadprogress);
		retryButton = (Button) rootView.findViewById(R.id.loading_fail);

		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		DebugLog.log(tag, "onResume()...");
	}

}
