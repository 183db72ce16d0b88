/*
 * Lists the user's games by joining incoming items with installed-app info held by MyApplication
 * and with locally stored category data, then hands the result to a message handler. onCreate
 * registers a receiver for connectivity changes and two app broadcasts. onActivityCreated attaches
 * the adapter, hides the list and starts the first fetch through LoadAppsTask. sendResult posts
 * the assembled list with stateDone, removeGame drops an entry in place, and onItemClick opens an
 * install dialog or a detail screen depending on the merged fields. The games list is shared by
 * the adapter, the click handler and removeGame.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.activity.AppDetailActivity;
import com.pridelin.pridelin.activity.InstallDialogActivity;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.ErrorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MyNewGameFragment extends BaseFragment implements OnItemClickListener{

	/**
	 * While set, fetchGames returns without starting a task.
	 */
	boolean loading ;
	ListView listView;
	View progressView;
	ErrorView errorView;
	
	/**
	 * Holds AppItem objects; onItemClick reads it by the clicked position.
	 */
	ArrayList games = new ArrayList();
	
	private NewGameReceiver receiver;
	
	Context context4;
	
	NewGameAdapter adapter;
	
	/**
	 * Set by mergeGames, true when the network was unavailable during the merge.
	 */
	boolean skipCache = false;
	
	boolean pending = false;

	MyApplication application2;

	/**
	 * Values for msg.arg1; sendResult sends stateDone.
	 */
	final int stateIdle = 1;
	final int stateLoading = 2;
	final int stateEmpty = 3;
	final int stateError = 4;
	final int stateDone = 5;
	
	Handler handler = new NewGameMessageHandler(this);

	void startItemAnimation(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(context4, R.anim.fade_in));
	}

	// Removes the first game with the given package name and shows the empty view once the list runs empty
	void removeGame(String packageName) {
		if (games.isEmpty() || TextUtils.isEmpty(packageName)) {
			return;
		}
		Iterator iterator = games.iterator();
		while (iterator.hasNext()) {
			if (packageName.equals(((AppItem) iterator.next()).name)) {
				iterator.remove();
				adapter.notifyDataSetChanged();
				if (adapter.isEmpty()) {
					updateEmptyView(true, false);
				}
				return;
			}
		}
	}

	public static BaseFragment newInstance() {
		BaseFragment fragment = new MyNewGameFragment();
		return fragment;
	}

	/**
	 * Starts a LoadAppsTask for page 0 unless a load is in progress. reload passes true, and the
	 * first load from onActivityCreated passes false.
	 */
	void fetchGames(boolean isFirstPage) {
		if (loading) {
			return;
		}
		LoadAppsTask task = new LoadAppsTask(this, true, isFirstPage);
		task.execute(new Integer[] { 0 });
	}

	/**
	 * Keeps only items whose name has installed-app info, and adds items with no category entry
	 * unchanged. With an entry and a network, it copies the category timestamp, sortOrder, count
	 * and rank onto the app info object. gift is set when any of sortOrder, rank or count is
	 * nonzero, so 0, 0, 3 gives true; offline, gift is false.
	 */
	public final ArrayList mergeGames(ArrayList datas) {
		ArrayList result = new ArrayList();
		Map map = LocalDataStore.getInstance(context4).loadCategories();
		boolean flag = AppUtils.isNetworkAvailable(context4);
		if (datas != null && !datas.isEmpty()) {
			int size = datas.size();
			int i = 0;
			while (i < size) {
				AppItem item = (AppItem) datas.get(i);
				String name = item.name;
				AppItem appInfo = application2.getAppInfo(name);
				AppItem dataItem = (AppItem) map.get(name);
				if (appInfo != null) {
					if (dataItem == null) {
						result.add(appInfo);
					} else {
						if (flag) {
							appInfo.timestamp = dataItem.timestamp;
							appInfo.sortOrder = dataItem.sortOrder;
							appInfo.count = dataItem.count;
							appInfo.rank = dataItem.rank;
							if (appInfo.sortOrder != 0 || appInfo.rank != 0
									|| appInfo.count != 0) {
								appInfo.gift = true;
							} else {
								appInfo.gift = false;
							}
						} else {
							appInfo.gift = false;
						}
						result.add(appInfo);
					}
				}
				// Assigned on every pass, so it reflects the network check only when datas has
				// items; an empty input leaves it unchanged.
				skipCache = !flag;
				i++;
			}
		}
		return result;
	}

	/**
	 * Unlike fetchGames, this skips the loading guard and passes the requested page.
	 */
	public final void loadPage(int page) {
		LoadAppsTask task = new LoadAppsTask(this, false, false);
		task.execute(new Integer[] { page });
	}

	public final void sendResult(ArrayList result) {
		// An empty result sends no message, so the views stay as they were.
		if (result.isEmpty()) {
			return;
		}
		ArrayList games = new ArrayList();
		int i = 0;
		for (int size = result.size(); i < size; i++) {
			AppItem item = (AppItem) result.get(i);
			AppItem app = application2.getAppInfo(item.name);
			if (app != null) {
				games.add(app);
			} else {
				app = com.pridelin.pridelin.util2.AppUtils.getAppInfo(
						context4, item.name);
				if (app.visible) {
					games.add(app);
				}
			}
		}

		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = stateDone;
		msg.obj = games;
		handler.sendMessage(msg);
	}

	/**
	 * Hides the progress view unless isEmpty is true. It then shows the error view in state 3 when
	 * skipProgress is true, or hides it otherwise; removeGame passes true, false.
	 */
	public final void updateEmptyView(boolean skipProgress, boolean isEmpty) {
		if (!isEmpty) {
			progressView.setVisibility(View.GONE);
		}
		if (skipProgress) {
			errorView.setVisibility(View.VISIBLE);
			errorView.setState(3);
		} else {
			errorView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onDataChanged() {
		super.onDataChanged();
		// listView is null before onCreateView, and then the scroll to the top is skipped.
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	@Override
	public void onActivityCreated(
			Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 加载数据

		adapter = new NewGameAdapter(this);
		listView.setAdapter(adapter);
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		fetchGames(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context4 = getActivity();
		application2 = MyApplication.getInstance();
		receiver = new NewGameReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.pridelin.game.app.remove");
		filter.addAction("com.pridelin.games.check.package.done");
		context4.registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.new_game_fragment,
				null);
		listView = (ListView) rootView.findViewById(R.id.new_game_listview);
		progressView = rootView.findViewById(R.id.new_game_progress);
		errorView = (ErrorView) rootView.findViewById(R.id.new_game_loader);
		listView.setDividerHeight(0);
		progressView.setVisibility(View.VISIBLE);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context4.unregisterReceiver(receiver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the shared list means a recreated view starts with no items until the next
		// fetch.
		games.clear();
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		if (games.isEmpty()) {
			return;
		}
		AppItem appInfo = (AppItem) games.get(position);

		// A zero timestamp opens the install dialog with the item's version string and update
		// size.
		if (appInfo.timestamp == 0L) {
			InstallDialogActivity.startMyGameInstallDialog(this,
					position, appInfo.name,
					appInfo.detail.versionString, appInfo.detail.updateAppSize);
		} else {
			// Otherwise the timestamp is used as the id. sortOrder and rank both zero select mode
			// 0, anything else selects 2; timestamp 42 with rank 5 calls launchById(context4, 42,
			// 2). count is not checked here.
			if ((appInfo.sortOrder == 0) && (appInfo.rank == 0)) {
				AppDetailActivity.launchById(
						context4, appInfo.timestamp, 0);
			} else {
				AppDetailActivity.launchById(
						context4, appInfo.timestamp, 2);
			}
		}
	}

	public final void reload() {
		fetchGames(true);
	}

}
