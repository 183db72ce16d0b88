/*
 * Shows a list of games fetched from the server in rows of three cells, and lets the user install
 * the selected ones in one pass. fetchGameList performs a blocking HTTP GET and turns the JSON
 * reply into GameInfo objects. fillHolder binds the three cells of a row layout to a holder.
 * installMissing walks items alongside the parallel selected array. For each chosen game not yet
 * installed, it either installs an apk that is already downloaded or hands the game to
 * startInstall, which queues it on the DownloadManager. onCreate must run before either install
 * path, since it sets the application, context and downloader they use.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.recycle.RecyclingImageView;
import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.download.DownloadManager;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.CircleImageView;
import com.pridelin.pridelin.view.CustomEdgeEffectListView;
import com.pridelin.pridelin.view.ErrorView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AKeyInstall extends Activity {

	Context context;
	MyApplication application;
	ImageRequestManager dataManager;
	private DownloadManager downloader;
	LayoutInflater inflater;
	AppGridAdapter adapter;
	CustomEdgeEffectListView listView;
	View loadingView;
	ErrorView errorView;
	private Button leftButton;
	private Button rightButton;

	private View headerView;
	private View footerView;
	String oneInstallUrl;
	/**
	 * Game list shown by the adapter, holding GameInfo objects; it is null until onCreate replaces
	 * it with an empty list.
	 */
	List items;

	/**
	 * Parallel to items: a non-zero entry at index i marks items.get(i) for installation, so it
	 * must be non-null and at least as long as items whenever installMissing runs over a non-empty
	 * list.
	 */
	int[] selected;
	Handler handler;
	boolean loading;
	private NetworkChangeReceiver connectivityReceiver;
	boolean destroyed = false;

	public AKeyInstall() {
		super();
		loading = false;
		oneInstallUrl = AppUtils.apiBase + "game/oneinstall";
		items = null;
		selected = null;
		// Handler() binds to the looper of the thread constructing the activity, so runnables
		// posted through it run on that thread.
		handler = new Handler();
		clickListener = new AKeyInstallClickListener(this);
		refreshTask = new InstallRunnable(this);
		pollTask = new AKeyInstallEmptyCheckRunnable(this);
		paused = false;
		dataLoaded = false;
	}

	/**
	 * Blocks on network I/O, so it must be called off the main thread. It returns null when the
	 * status is not 200 or the body is the literal text null; a malformed body or a missing key
	 * throws instead.
	 */
	static List fetchGameList(Context context, String url) throws Exception {
		BasicHttpParams params = new BasicHttpParams();
		// Both connecting and each socket read give up after 5000 ms.
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		HttpClient client = new DefaultHttpClient(params);
		HttpGet get = new HttpGet(url);
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// WAP is detected from the active network's extra info, case-insensitively, so an extra
		// info such as MyWap counts as WAP; no active network means a direct connection.
		boolean wap = networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.getExtraInfo() != null
				&& networkInfo.getExtraInfo().toLowerCase().contains("wap");
		// WAP connections have to go through the carrier's proxy
		if (wap && "10.0.0.172".trim().length() > 0) {
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			client.getParams().setParameter("http.route.default-proxy", proxy);
		}
		try {
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				try {
					// Lines are joined without their line breaks, which the JSON parse does not
					// need.
					for (String line = reader.readLine(); line != null; line = reader
							.readLine()) {
						builder.append(line);
					}
				} finally {
					reader.close();
				}
				String body = builder.toString();
				if (!body.equals("null")) {
					List list = new ArrayList();
					// Expected shape: an object whose data field holds another object whose own
					// data field is the array of games.
					JSONObject object = (JSONObject) new JSONTokener(body)
							.nextValue();
					object.getInt("errno");
					JSONArray jsonArray = object.getJSONObject("data")
							.getJSONArray("data");
					// Each array element becomes one GameInfo, in server order; an element lacking
					// any of these keys aborts the whole parse with a JSONException.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = (JSONObject) jsonArray.opt(i);
						GameInfo gameInfo = new GameInfo();
						gameInfo.icon = item.getString("icon");
						gameInfo.address = item.getString("address");
						gameInfo.version = item.getString("version");
						gameInfo.versionCode = item.getInt("version_code");
						gameInfo.sizeInt = item.getLong("size_int");
						gameInfo.sizeString = item.getString("size_string");
						gameInfo.gameName = item.getString("gamename");
						gameInfo.packageName = item.getString("package");
						gameInfo.id = item.getInt("id");
						gameInfo.downId = item.getLong("down_id");
						gameInfo.minSdk = item.getInt("minsdk");
						gameInfo.updateTime = item.getLong("uptime");
						list.add(gameInfo);
					}
					return list;
				}
			}
			return null;
		} finally {
			// Runs on every exit path, including a thrown exception, so the client's connections
			// are released.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Does nothing when view or holder is null. Each row has three cells, so every holder array
	 * needs room for indices 0 to 2. The layout must use CircleImageView for icons and covers, or
	 * the casts fail.
	 */
	static void fillHolder(View view, AppGridRowHolder holder) {
		if (view != null && holder != null) {
			holder.itemViews[0] = view.findViewById(R.id.package_item_1);
			holder.itemViews[1] = view.findViewById(R.id.package_item_2);
			holder.itemViews[2] = view.findViewById(R.id.package_item_3);
			holder.thumbs[0] = (ImageView) view.findViewById(R.id.package_icon_1);
			holder.thumbs[1] = (ImageView) view.findViewById(R.id.package_icon_2);
			holder.thumbs[2] = (ImageView) view.findViewById(R.id.package_icon_3);
			((CircleImageView) holder.thumbs[0]).setPlainMode();
			((CircleImageView) holder.thumbs[1]).setPlainMode();
			((CircleImageView) holder.thumbs[2]).setPlainMode();
			((RecyclingImageView) holder.thumbs[0]).a();
			((RecyclingImageView) holder.thumbs[1]).a();
			((RecyclingImageView) holder.thumbs[2]).a();
			holder.checkMarks[0] = (ImageView) view.findViewById(R.id.package_mark_1);
			holder.checkMarks[1] = (ImageView) view.findViewById(R.id.package_mark_2);
			holder.checkMarks[2] = (ImageView) view.findViewById(R.id.package_mark_3);
			holder.backgrounds[0] = (ImageView) view.findViewById(R.id.package_cover_1);
			holder.backgrounds[1] = (ImageView) view.findViewById(R.id.package_cover_2);
			holder.backgrounds[2] = (ImageView) view.findViewById(R.id.package_cover_3);
			((CircleImageView) holder.backgrounds[0]).setPlainMode();
			((CircleImageView) holder.backgrounds[1]).setPlainMode();
			((CircleImageView) holder.backgrounds[2]).setPlainMode();
			holder.titles[0] = (TextView) view.findViewById(R.id.package_title_1);
			holder.titles[1] = (TextView) view.findViewById(R.id.package_title_2);
			holder.titles[2] = (TextView) view.findViewById(R.id.package_title_3);
			holder.installedBadges[0] = (TextView) view.findViewById(R.id.package_subtitle_1);
			holder.installedBadges[1] = (TextView) view.findViewById(R.id.package_subtitle_2);
			holder.installedBadges[2] = (TextView) view.findViewById(R.id.package_subtitle_3);
		}
	}

	/**
	 * Reuses the download task the application already tracks for this address, or builds a new
	 * one from the game. Tasks with status 1, 2 or 3 are left alone. Any other status starts a
	 * download if the network is up; otherwise a toast reports the network problem.
	 */
	private void startInstall(GameInfo gameInfo) {
		TaskInfo taskInfo = application.getDownloadTask(gameInfo.address);
		if (taskInfo == null) {
			taskInfo = TaskInfo.fromMemberInfo(gameInfo);
		}

		if (taskInfo.status != 2
				&& taskInfo.status != 3
				&& taskInfo.status != 1) {
			if (AppUtils.isNetworkAvailable(context)) {
				downloader.download(this, taskInfo);
			} else {
				Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
			}
		}
	}

	Runnable refreshTask;
	View.OnClickListener clickListener;

	/**
	 * Skips games that are installed, unselected, or need a newer SDK than the device runs.
	 * Example: with selected = {1, 0, 1}, only items 0 and 2 are considered. If item 2 has a task
	 * with status 4 and its apk exists under downloadDir as gameName plus .apk, it is installed
	 * directly without downloading again.
	 */
	public final void installMissing() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				GameInfo gameInfo = (GameInfo) items.get(i);
				boolean installed = application.getAppInfo(gameInfo.packageName) != null;
				if (installed || selected[i] == 0
						|| Build.VERSION.SDK_INT < gameInfo.minSdk) {
					continue;
				}

				TaskInfo taskInfo = (TaskInfo) application.getDownloadTasks().get(
						gameInfo.address);

				if (taskInfo == null) {
					startInstall(gameInfo);
				} else if (taskInfo.status == 4) {
					String apk = AppUtils.downloadDir + gameInfo.gameName
							+ ".apk";
					if (new File(apk).exists()) {
						com.pridelin.pridelin.util2.AppUtils.installApk(context, apk);
					} else {
						// A status 4 task whose apk file is gone is sent back through
						// startInstall.
						startInstall(gameInfo);
					}
				} else if (taskInfo.status == 2) {
					// Status 2 is only logged here; no install or download is started.
					Logger.log("tag", "------- info name:" + gameInfo.gameName
							+ " state:" + taskInfo.status);
				} else {
					// Any other status goes through startInstall, which applies its own status
					// filter before downloading.
					startInstall(gameInfo);
				}
			}
		}
	}

	boolean paused;
	Runnable pollTask;
	boolean dataLoaded;

	/**
	 * dataLoaded guards against starting another load once the list is in; the task receives 1 as
	 * its argument.
	 */
	public final void loadGames() {
		if (!dataLoaded) {
			new AppListLoadTask(this).execute(new Integer[] { Integer.valueOf(1) });
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getWindow().setFormat(1);
		setContentView(R.layout.activity_package);

		context = this;
		application = MyApplication.getInstance();
		inflater = LayoutInflater.from(context);

		listView = (CustomEdgeEffectListView) findViewById(R.id.package_list);
		loadingView = (View) findViewById(R.id.loading_view);
		errorView = (ErrorView) findViewById(R.id.error_view);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);

		headerView = inflater.inflate(R.layout.header_package, null);
		footerView = inflater.inflate(R.layout.footer_package, null);
		items = new ArrayList();
		adapter = new AppGridAdapter(this);

		// 16 dp converted to pixels for the current screen, e.g. 32 px at density 2.0.
		final int dividerHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16,
				this.getResources().getDisplayMetrics());
		listView.setDividerHeight(dividerHeight);
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.transparent));
		// Header and footer are added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		errorView.findViewById(R.id.btn_news_retry).setOnClickListener(
				new AKeyInstallRetryClickListener(this));

		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);

		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		connectivityReceiver = new NetworkChangeReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(connectivityReceiver, intentFilter);
		
		// downloader is obtained last in onCreate, and startInstall uses it, so installs can only
		// begin after this point.
		dataManager = ImageRequestManager.getInstance(this);
		downloader = DownloadManager.getInstance(this.getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if (connectivityReceiver != null) {
			context.unregisterReceiver(connectivityReceiver);
		}
	}

}
