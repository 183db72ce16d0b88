/*
 * Shows the download tasks held by the application in a list view with one header row, and keeps
 * that list in step with broadcasts. The `items` list backs the adapter, and every receiver
 * handler, row update and bulk action reads or changes it. Broadcasts from the registered receiver
 * become refreshes of visible rows, a full reload, or the collapse and removal of finished
 * entries. The fragment's lifecycle methods must run in order: onAttach stores the activity,
 * onCreate registers the receiver, onCreateView builds the list view, onActivityCreated creates
 * the adapter and starts the load, and onDestroy unregisters the receiver.
 */
package com.pridelin.pridelin.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.activity.AppMangerActivity;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.util2.DownloadComparator;
import com.pridelin.pridelin.util2.DownloadPriorityComparator;
import com.pridelin.pridelin.view.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DownLoadMangerFragment extends BaseFragment {
	AppMangerActivity activity;
	Context context2;
	MyListView listView;
	View loadingView;
	View emptyView;
	DownloadListAdapter adapter;
	View headerView;
	/**
	 * Raw list of TaskInfo; an index here is the adapter position, and the list view position is
	 * that index plus the header count.
	 */
	ArrayList items = new ArrayList();
	private final int animDuration = 150;
	MyReceiver receiver = null;
	/**
	 * loadData starts a new load only while this is false.
	 */
	boolean loading = false;
	private final int MSG_LOAD_START = 273;
	private final int MSG_LOAD_END = 274;

	Handler handler = new DownloadButtonHandler(this);

	public DownLoadMangerFragment() {
		adapter = null;
		receiver = null;
	}

	/**
	 * Dispatches on the intent action. CONNECTIVITY_CHANGE is registered but matches no branch, so
	 * it is ignored.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ((intent == null) || (intent.getAction() == null))
				return;
			if (intent.getAction().equals("com.pridelin.games.Download")) {
				String url = intent.getStringExtra("url");
				// A missing type defaults to 0, which goes to removeItem. Types 0, 2, 3, 5, 7 and
				// 9 all refresh the matching row, 1 goes through updateItem, 6 reloads and 4
				// clears; any other value, such as 8, does nothing.
				int type = intent.getIntExtra("type", 0);
				switch (type) {
				case 0:
					removeItem(url);
					break;
				case 1:
					updateItem(url, type);
					break;
				case 2:
					removeItem(url);
					break;
				case 3:
					removeItem(url);
					break;
				case 5:
					removeItem(url);
					break;
				case 6:// 重载
					loadData();
					break;
				case 7:
					removeItem(url);
					break;
				case 9:
					removeItem(url);
					break;
				case 4:// clear already completed
					boolean isComplete = intent.getBooleanExtra("isComplete",
							false);
					System.out.println("tree this is 清空已完成的 ==>:" + isComplete);
					if (isComplete) {
						removeFinished();
					}
					// Runs even when isComplete is false, so an already empty list still updates
					// the tab and shows the empty view.
					if (items == null || items.isEmpty()) {
						activity.updateTabState(false, 0);
						emptyView.setVisibility(View.VISIBLE);
					}
					break;
				}
			} else if (intent.getAction().equals("com.pridelin.game.app.add")) {
				// The package is compared with each task's iconUrl. Only the first match is
				// refreshed, because the loop breaks there.
				String appPackage = intent.getStringExtra("package");
				if (!TextUtils.isEmpty(appPackage)) {
					for (int i = 0; i < items.size(); i++) {
						TaskInfo taskInfo = (TaskInfo) items.get(i);
						if (taskInfo != null) {
							if (appPackage.equals(taskInfo.iconUrl)) {
								adapter.refreshItem(i);
								break;
							}
						}
					}
				}
			}

			else if (intent.getAction().equals("com.pridelin.game.app.remove")) {
				String appPackage = intent.getStringExtra("package");
				Log.e("tag", "tree this is remove package :" + appPackage);
				if (!TextUtils.isEmpty(appPackage)) {
					for (int i = 0; i < items.size(); i++) {
						TaskInfo taskInfo = (TaskInfo) items.get(i);
						Log.i("tag", "tree this item.package:" + taskInfo.iconUrl);
						if (taskInfo != null) {
							if (appPackage.equals(taskInfo.iconUrl)) {
								System.out.println("tree this is update view :"
										+ taskInfo.iconUrl + " pos:" + i);
								adapter.refreshItem(i);
								break;
							}
						}
					}
				}
			}
		}
	}

	// Collects the tasks shown in the list; tasks in state 4 only while their apk file exists
	static ArrayList getTaskList(DownLoadMangerFragment fragment) {
		// Keys come in map order, so the result is unsorted until sortList runs. A status not
		// named here, such as 6, is never listed.
		ArrayList list = new ArrayList();
		Map map = fragment.application.getDownloadTasks();
		for (String key : (Set<String>) map.keySet()) {
			TaskInfo item = (TaskInfo) map.get(key);
			if ((item.status == 1) || (item.status == 0) || (item.status == 5)
					|| (item.status == 2) || (item.status == 3)
					|| (item.status == 7)) {
				list.add(item);
			} else if ((item.status == 4)
					&& com.pridelin.pridelin.util2.AppUtils.fileExists(AppUtils.downloadDir
							+ item.title + ".apk")) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Sorts in place. 1001 selects the priority comparator and any other value falls back to
	 * DownloadComparator. Unlike sortItems, it does not notify an adapter.
	 */
	public static void sortList(ArrayList items, int sortValue) {
		if (sortValue == 1001) {// 优先级
			Collections.sort(items, new DownloadPriorityComparator());
		} else {
			Collections.sort(items, new DownloadComparator());
		}
	}

	public static DownLoadMangerFragment newInstance() {
		DownLoadMangerFragment newFragment = new DownLoadMangerFragment();
		return newFragment;
	}

	final void loadData() {
		if (!loading) {
			new DownloadLoadTask(this).execute(new Void[0]);
		}
	}

	/**
	 * Uses the same comparator choice as sortList on the shown items. It then redraws through the
	 * adapter, which is skipped when there is nothing to sort.
	 */
	public final void sortItems(int sortValue) {
		if ((items == null) || (items.isEmpty())) {
			return;
		}

		if (sortValue == 1001) {// 优先级
			Collections.sort(items, new DownloadPriorityComparator());
		} else {
			Collections.sort(items, new DownloadComparator());
		}
		adapter.notifyDataSetChanged();
	}

	public final void animateRemove(View view, long duration,
			final TaskInfo item, final boolean notifyAdapter) {
		// The height is read before the animation starts, so the collapse can shrink the row from
		// its full measured size.
		final int height = view.getMeasuredHeight();
		Animation animation = new CollapseAnimation(this, view, height);
		animation.setAnimationListener(new RemoveAnimationListener(this, item,
				notifyAdapter));
		animation.setDuration(duration);
		view.startAnimation(animation);
	}

	public final void removeItem(String url) {
		// First and last visible positions count the header row, so each index is shifted by the
		// header count before it is compared.
		int firstVisiblePos = this.listView.getFirstVisiblePosition();
		int lastVisiblePos = this.listView.getLastVisiblePosition();
		for (int i = 0; i < items.size(); i++) {
			TaskInfo item = (TaskInfo) items.get(i);

			if (item == null)
				continue;
			// Example: with one header, item 2 has list position 3. It is refreshed only when
			// first visible is at most 3 and last visible is at least 3.
			int listPos = i + this.listView.getHeaderViewsCount();
			// There is no break, so every visible task with the same URL is refreshed.
			if ((item.url.equals(url))
					&& (listPos >= firstVisiblePos) && (listPos <= lastVisiblePos)) {
				this.adapter.refreshItem(i);
			}
		}
	}

	public final void updateItem(String url, int state) {
		int firstVisiblePos = this.listView.getFirstVisiblePosition();
		int lastVisiblePos = this.listView.getLastVisiblePosition();
		for (int i = 0; i < items.size(); i++) {
			TaskInfo item = (TaskInfo) items.get(i);

			if (item == null)
				continue;
			int listPos = i + this.listView.getHeaderViewsCount();
			if ((item.url.equals(url))
					&& (listPos >= firstVisiblePos) && (listPos <= lastVisiblePos)) {
				// From the receiver only type 1 arrives here. With auto-install on, the row's
				// button is pressed instead of just redrawn.
				if (state == 1) {
					if (AppUtils
							.isAutoInstall(context2)) {
						adapter.pressButton(i);
					} else {
						this.adapter.refreshItem(i);
					}
				} else
					this.adapter.refreshItem(i);
			}
		}
	}

	@Override
	public void onDataChanged() {
		super.onDataChanged();
		// listView is null until onCreateView has run.
		if (listView != null) {
			listView.setSelection(0);
		}

	}

	/**
	 * Walks a reversed copy, so changes to items during the loop leave the iteration intact, and
	 * items earlier in the list keep their index when later ones go. Off-screen entries with
	 * status 7 are removed at once through RemoveAnimationListener. The first one on screen gets a collapse
	 * animation and ends the loop.
	 */
	public final void removeFinished() {
		final ArrayList list = new ArrayList();
		list.addAll(items);
		Collections.reverse(list);

		Iterator iterator = list.iterator();

		int firstVisiblePos = listView.getFirstVisiblePosition();
		int lastVisiblePos = listView.getLastVisiblePosition();
		while (iterator.hasNext()) {
			TaskInfo item = (TaskInfo) iterator.next();
			if (item.status != 7)
				continue;
			int index = items.indexOf(item);
			if ((index < firstVisiblePos) || (index > lastVisiblePos)) {
				new RemoveAnimationListener(this, item, true).onAnimationEnd(null);
				continue;
			}
			// Turns an item index into a child index of the list view, where child 0 is the first
			// visible row. Example: first visible 3, index 5 and one header give child 3.
			int pos = index - firstVisiblePos
					+ listView.getHeaderViewsCount();
			View convertView = listView.getChildAt(pos);
			// Rows not yet laid out, or without a container, are skipped, and the next completed
			// item is tried.
			if (convertView == null)
				continue;
			View container = convertView.findViewById(R.id.container);
			if (container == null)
				continue;
			DownloadViewHolder holder = new DownloadViewHolder(this);
			holder.container = ((FrameLayout) convertView
					.findViewById(R.id.container));
			animateRemove(holder.container, animDuration, item, true);
			break;
		}

		list.clear();
	}

	/**
	 * Running tasks with status 1 or 2 are set to 3, their error code is cleared and they are
	 * saved. The service is stopped only if at least one task changed.
	 */
	public final void pauseAll() {
		// Set once any task changes, so the service stops only after a real pause.
		boolean b = false;
		for (int i = 0; i < items.size(); i++) {
			TaskInfo item = (TaskInfo) items.get(i);
			if ((item.status != 2) && (item.status != 1))
				continue;
			if (item.state.errorCode != 0) {
				item.state.errorCode = 0;
			}
			item.status = 3;
			application.addDownloadTask(item);
			b = true;
		}
		if (b)
			stopDownloadService();
	}

	/**
	 * Tasks with status 5, 3 or 0 are handed to addDownload. Statuses 1, 2 and 7 are left as they
	 * are.
	 */
	public final void startAll() {
		for (int i = 0; i < items.size(); i++) {
			TaskInfo item = (TaskInfo) items.get(i);
			if ((item.status == 5) || (item.status == 3)
					|| (item.status == 0))
				addDownload(item);
		}
	}

	/**
	 * Checks the same statuses, 1 and 2, that pauseAll pauses, and returns at the first match.
	 */
	public final boolean hasDownloading() {
		for (int i = 0; i < items.size(); i++) {
			TaskInfo item = (TaskInfo) items.get(i);
			if ((item.status == 1) || (item.status == 2)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Checks the same statuses, 3, 0 and 5, that startAll starts.
	 */
	public final boolean hasWaiting() {
		if (items != null)
			for (int i = 0; i < items.size(); i++) {
				TaskInfo item = (TaskInfo) items.get(i);
				if ((item.status == 3) || (item.status == 0)
						|| (item.status == 5)) {
					return true;
				}
			}
		return false;
	}

	/**
	 * Status 7 is the status removeFinished removes.
	 */
	public final boolean hasCompleted() {
		if (items != null)
			for (int i = 0; i < items.size(); i++) {
				TaskInfo item = (TaskInfo) items.get(i);
				if (item.status == 7)
					return true;
			}
		return false;
	}

	public final boolean isEmpty() {
		return (items == null) || (items.isEmpty());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter is created only here, after onCreateView has set listView, and before
		// loadData so that loaded data has an adapter to show it.
		adapter = new DownloadListAdapter(this);
		this.listView.setAdapter(adapter);
		loadData();

		// The tab state reflects items as they stand right after loadData returns.
		if (isEmpty()) {
			this.activity.updateTabState(false,0);
		} else {
			this.activity.updateTabState(true,0);
		}
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The cast fails with ClassCastException if the host is not an AppMangerActivity.
		this.activity = (AppMangerActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context2 is used both to register here and to unregister in onDestroy, so both calls act
		// on the same context.
		context2 = getActivity();
		application = MyApplication.getInstance();
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("com.pridelin.games.Download");
		filter.addAction("com.pridelin.game.app.add");
		filter.addAction("com.pridelin.game.app.remove");
		context2.registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.download_manger_layout, null);
		headerView = inflater.inflate(R.layout.header_control_layout, null);
		this.listView = ((MyListView) rootView
				.findViewById(R.id.download_manger_listview));
		this.loadingView = rootView.findViewById(R.id.download_loading);
		this.emptyView = rootView.findViewById(R.id.download_empty);
		this.listView.setDividerHeight(0);
		// The header is added here, before onActivityCreated sets the adapter, which is the order
		// older ListView versions require.
		this.listView.addHeaderView(headerView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate on the same context.
		context2.unregisterReceiver(receiver);
	}

}
