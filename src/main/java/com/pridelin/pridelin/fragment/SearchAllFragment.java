/*
 * Shows one search response as a single scrolling list with sections for the apps, strategy, news
 * and gifts arrays, and lets app rows be downloaded, paused, retried or installed. onCreate reads
 * the url argument and registers a receiver, and onCreateView only inflates views.
 * onActivityCreated then creates the data lists and adapter and calls loadData, so the lists are
 * null before that step. onSearchResult parses a response into one list per kind plus a flat items
 * list of ListItem entries, which the adapter reads. Download and package changes refresh the
 * first visible app row they match.
 */
package com.pridelin.pridelin.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.PageStatus;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.CustomDialog;
import com.pridelin.pridelin.view.CustomRecyclerView;
import com.pridelin.pridelin.view.ErrorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * items flattens the sections. A ListItem with viewType 0 is a header whose index 0 to 3 is the
 * section, in tabTitles order. View types 1 to 4 are rows whose index points into apps,
 * strategies, news or gifts.
 */
@SuppressLint("InflateParams") public class SearchAllFragment extends BaseFragment {
	/**
	 * onCreate reads the url from these arguments, so the fragment needs them set.
	 */
	public static Fragment newInstance(String url) {
		SearchAllFragment f = new SearchAllFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		f.setArguments(bundle);
		return f;
	}

	CustomRecyclerView recyclerView;
	View loadingView;
	ErrorView errorView;
	LinearLayoutManager layoutManager;
	String url;
	ConnectionChangeReceiver connectionReceiver;
	Animation fadeIn;
	List<GameInfo> apps;
	List<NewsInfo> strategies, news;
	List<GiftInfo> gifts;
	boolean loading = false, loaded = false, refreshing = false;
	Handler handler = new Handler();
	List<ListItem> items;
	SearchResultAdapter adapter;
	LayoutInflater inflater;

	String[] tabTitles = new String[] { "游戏", "攻略", "资讯", "礼包" };

	/**
	 * Pixel sizes of 60 dp and 56 dp, computed in onCreate from the display density. At density
	 * 2.0 they are 120 and 112.
	 */
	int searchBarHeight;
	int tabBarHeight;

	void onDownloadChanged(Intent intent) {
		String downloadUrl = intent.getStringExtra("url");
		if (downloadUrl != null) {
			// Only on-screen positions with viewType 1 are checked. The first app whose address
			// equals the broadcast URL is refreshed.
			int position = layoutManager.findFirstVisibleItemPosition();
			int lastPosition = layoutManager.findLastVisibleItemPosition();
			for (; position <= lastPosition; position++) {
				ListItem listItem = items.get(position);
				// Only app rows carry a download
				if (listItem.viewType == 1) {
					GameInfo item = apps.get(listItem.index);
					if (downloadUrl.equals(item.address)) {
						SearchResultAdapter.refreshAppItem(adapter, position, item);
						return;
					}
				}
			}
		}
	}

	/**
	 * Same state handling as the paged app list, but it goes through start, pause and resume on
	 * downloadManager.
	 */
	void onInstallClick(GameInfo item) {
		TaskInfo task = application.getDownloadTask(item.address);
		if (task == null) {
			task = TaskInfo.fromMemberInfo(item);
		}
		// React to the current download state of the app
		switch (task.status) {
		case 0:
			if (downloadManager.supportsSdk(Build.VERSION.SDK_INT, item.minSdk)) {
				// Unlike the paged app list, these manager calls take no context and no install
				// animation plays.
				downloadManager.download(task);
				break;
			}
			if (task != null) {
				if (dialog != null) {
					dialog.dismiss();
				}
				SearchDownloadDialogClickListener listener = new SearchDownloadDialogClickListener(this, task);
				dialog = CustomDialog.newInstance(R.string.dlg_title_system_error, R.string.dlg_msg_system_error);
				dialog.setButtonClickListener(listener);
				dialog.show2(getChildFragmentManager());
			}
			break;
		case 1:
		case 2:
			downloadManager.pause(task);
			break;
		case 3:
			downloadManager.retry(task);
			break;
		case 4: {
			String apkPath = String.valueOf(com.pridelin.pridelin.util.AppUtils.downloadDir) + item.gameName + ".apk";
			if (new File(apkPath).exists()) {
				AppUtils.installApk(context, apkPath);
				break;
			}
			// The downloaded file is gone, so drop the stale task
			application.removeDownloadTask(task.url);
			RecordStore.getInstance(context).deleteDownload(task.url);
			Toast.makeText(context, R.string.apk_lose, Toast.LENGTH_SHORT).show();
			break;
		}
		case 5:
			// In state 5, errorCode 10037 leaves the task alone; any other code starts the
			// download again.
			if (task.state.errorCode != 10037) {
				downloadManager.download(task);
			}
			break;
		default:
			break;
		}
	}

	void onPackageChanged(String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			int position = layoutManager.findFirstVisibleItemPosition();
			int lastPosition = layoutManager.findLastVisibleItemPosition();
			for (; position <= lastPosition; position++) {
				ListItem listItem = items.get(position);
				if (listItem.viewType == 1) {
					GameInfo item = apps.get(listItem.index);
					if (packageName.equals(item.packageName)) {
						SearchResultAdapter.refreshAppItem(adapter, position, item);
						return;
					}
				}
			}
		}
	}

	/**
	 * Sections are added in a fixed order: apps, strategy, news, gifts. For example, 2 apps, 1
	 * news item and nothing else give items as index/type pairs (0,0), (0,1), (1,1), (2,0), (0,3).
	 */
	void onSearchResult(JSONObject response) {
		try {
			int i = 0;
			// Clears every list first, so each response replaces the earlier results instead of
			// adding to them.
			clearLists();
			JSONObject data = response.getJSONObject("data");
			JSONArray appArray = data.getJSONObject("apps").getJSONArray("data");
			// A header is added only when its array has entries. The header's index is the section
			// number.
			if (appArray.length() > 0) {
				items.add(new ListItem(this, 0, 0));
			}
			for (int j = 0; j < appArray.length(); j++) {
				// Row index j matches apps.get(j) only because clearLists emptied apps before this
				// loop.
				JSONObject raw = appArray.optJSONObject(j);
				GameInfo item = new GameInfo();
				item.id = raw.getLong("id");
				item.gameName = raw.getString("gamename");
				item.icon = raw.getString("icon");
				item.address = raw.getString("address");
				item.installCount = raw.getInt("installedcount");
				item.sizeInt = raw.getLong("size_int");
				item.sizeString = raw.getString("size_string");
				item.version = raw.getString("version");
				item.versionCode = raw.getInt("version_code");
				item.packageName = raw.getString("package");
				item.minSdk = raw.getInt("minsdk");
				item.updateTime = raw.getLong("uptime");
				item.summary = raw.getString("zhaiyao");
				// isGift is the only optional field here. Each other get call throws when its key
				// is missing.
				if (!raw.isNull("isGift")) {
					item.isGift = raw.getInt("isGift") == 1;
				}
				item.downId = raw.getLong("down_id");
				apps.add(item);
				items.add(new ListItem(this, j, 1));
			}
			parseNews(data.getJSONObject("strategy"), strategies, true);
			parseNews(data.getJSONObject("news"), news, false);
			JSONArray giftArray = data.getJSONObject("gifts").getJSONArray("data");
			if (giftArray.length() > 0) {
				items.add(new ListItem(this, 3, 0));
			}
			for (; i < giftArray.length(); i++) {
				JSONObject raw = giftArray.getJSONObject(i);
				GiftInfo gift = new GiftInfo();
				gift.id = raw.getLong("id");
				gift.startTime = raw.getLong("startTime");
				gift.endTime = raw.getLong("endTime");
				gift.name = raw.getString("giftName");
				gift.remaining = raw.getInt("remaining");
				gift.total = raw.getInt("total");
				gift.icon = raw.getString("icon");
				gift.percent = raw.getString("percent");
				gift.gameName = raw.getString("gamename");
				gift.packageName = raw.getString("package");
				gift.content = raw.getString("content");
				gift.howToUse = raw.getString("howtouse");
				gift.status = PageStatus.fromValue(raw.getInt("collectStatus"));
				gift.address = raw.getString("address");
				gift.downId = raw.getLong("down_id");
				gift.minSdk = raw.getInt("minsdk");
				gift.remarks = raw.getString("remarks");
				gifts.add(gift);
				items.add(new ListItem(this, i, 4));
			}
		} catch (Exception e) {
			e.printStackTrace();
			clearLists();
		}
	}

	private void parseNews(JSONObject response, List<NewsInfo> dataList,
			boolean strategy) throws JSONException {
		JSONArray data = response.getJSONArray("data");
		if (data.length() > 0) {
			// strategy picks header index 1 and row type 2; otherwise header index 2 and row type
			// 3. Row indices line up only if dataList is empty on entry.
			items.add(strategy ? new ListItem(this, 1, 0)
					: new ListItem(this, 2, 0));
		}
		for (int i = 0; i < data.length(); ++i) {
			JSONObject raw = data.getJSONObject(i);
			NewsInfo item = new NewsInfo();
			item.imageUrl = raw.getString("thumbnail");
			item.serverId = raw.getInt("id");
			item.title = raw.getString("title");
			item.commentCount = raw.getInt("totalcomment");
			item.loveCount = raw.getInt("totallove");
			dataList.add(item);
			items.add(strategy ? new ListItem(this, i, 2)
					: new ListItem(this, i, 3));
		}
	}

	final void loadData() {
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		// Only the flat items list is cleared here; onSearchResult clears the per-kind lists when
		// a result arrives.
		items.clear();
		ImageRequestManager
				.getInstance(context)
				.addCachedRequest(
						url,
						new SearchResponseListener(this));
	}

	final void clearLists() {
		items.clear();
		apps.clear();
		strategies.clear();
		news.clear();
		gifts.clear();
	}

	final int colorGray = Color.parseColor("#bababa");
	final int colorBlue = Color.parseColor("#138ff2");
	final int colorOrange = Color.parseColor("#fea623");

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The lists are created here, after onCreateView has set recyclerView and before loadData
		// uses items.
		items = new ArrayList<ListItem>();
		apps = new ArrayList<GameInfo>();
		strategies = new ArrayList<NewsInfo>();
		news = new ArrayList<NewsInfo>();
		gifts = new ArrayList<GiftInfo>();

		layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new SearchResultAdapter(this);
		recyclerView.setAdapter(adapter);

		errorView.setOnRetryListener(new SearchRefreshClickListener(this));
		loadData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getArguments().getString("url");
		connectionReceiver = new ConnectionChangeReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("com.pridelin.games.Download");
		// Paired with the unregister in onDestroy.
		context.registerReceiver(connectionReceiver, intentFilter);

		// A 300 ms fade from transparent to opaque.
		fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(300);
		DisplayMetrics metrics = context.getResources()
				.getDisplayMetrics();
		searchBarHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
		tabBarHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 56, metrics);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fr_sample2, null);
		recyclerView = (CustomRecyclerView) view
				.findViewById(R.id.fr_sample_recyclerview2);
		loadingView = view.findViewById(R.id.layout_loading);
		errorView = (ErrorView) view.findViewById(R.id.layout_net_error);
		// Only finds views. The layout manager, adapter and retry listener are attached in
		// onActivityCreated.
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (connectionReceiver != null)
			context.unregisterReceiver(connectionReceiver);
	}

	/**
	 * These are field initializers, so the listeners exist from construction.
	 */
	View.OnClickListener detailClickListener = new SearchDetailClickListener(
			this);
	View.OnClickListener appItemClickListener = new AppItemClickListener(this);
}
