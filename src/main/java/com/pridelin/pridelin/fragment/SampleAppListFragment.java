/*
 * Shows a vertical RecyclerView of GameInfo rows loaded page by page from a URL template, and runs
 * each row's download, pause, retry and install actions. onCreateView resets paging and posts
 * loadRunnable. onLoadStarted and onLoadFinished switch between the full-screen loading view, the
 * error view and the list footer around a load. onLoadFinished also records the page number that
 * getNextPageUrl builds on. The adapter, click listeners, scroll listener, receiver and response
 * listener are helper objects built with a reference back to this fragment, and they reach its
 * package-private fields and methods. Download, package and favorite changes update only the rows
 * they match.
 */
package com.pridelin.pridelin.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridelin.pridelin.GroupType;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.util2.VolleyErrorCodes;
import com.pridelin.pridelin.view.CustomDialog;
import com.pridelin.pridelin.view.ErrorView;
import com.pridelin.pridelin.view.ListViewFooter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of GameInfo rows. Each page comes from url with "[page]" replaced by the page
 * number. A broadcast receiver is registered in onCreate and unregistered in onDestroy, so the two
 * must stay paired.
 */
public class SampleAppListFragment extends BaseFragment {

	private final int modeFirst, modeNext, modeRetry, modeNone;
	LinearLayoutManager layoutManager;
	AppListAdapter adapter;
	RecyclerView recyclerView;
	View loadingView;
	ErrorView errorView;
	/**
	 * Default rows per page. onCreate replaces it only with a positive page_size argument, and
	 * getPageCount divides by it for search URLs.
	 */
	int pageSize = 10;
	boolean manualRefresh = false;
	List<GameInfo> pendingItems;
	/**
	 * Number of the last page loaded successfully. onLoadFinished sets it, and onCreateView and
	 * refreshList reset it to 0. Outside search mode, getNextPageUrl asks for pageIndex + 1.
	 */
	int pageIndex = 0;
	boolean loading = false;
	boolean loadingFooter = false;
	boolean hasError = false;
	int threshold = 5;
	/**
	 * While true, getPageCount returns 0, so the next request is for page 1. onLoadStarted then
	 * shows the full loading view instead of the footer. Only a successful onLoadFinished clears
	 * it.
	 */
	boolean refresh = false;
	LayoutInflater inflater;
	boolean showNumber = false;
	boolean reachedEnd = false;
	String url;
	// 0: no error, 1: request failed with network available, 2: no network
	int errorState;
	// 1 when the last failure was a server error, else 0
	int errorKind;

	/**
	 * Creates the handler and every helper listener at construction, each holding this fragment,
	 * so they exist before onCreate registers the receiver or onCreateView posts the first load.
	 */
	public SampleAppListFragment() {
		modeFirst = 1;
		modeNext = 2;
		modeRetry = 1;
		modeNone = 0;
		errorState = 0;
		errorKind = 0;
		handler = new Handler();
		scrollListener = new LoadMoreScrollListener(this);
		loadRunnable = new LoadPageRunnable(this);
		loadCallback = new SampleAppDataListener(this);
		detailClickListener = new DetailClickListener(this);
		installClickListener = new InstallClickListener(this);
		loadMoreClickListener = new SampleAppLoadMoreClickListener(this);
	}

	@Override
	protected final void applyItemOffsets(Rect outRect, View view,
			RecyclerView parent) {
		// Only the row at adapter position 0 gets a top inset of horizontalSpacing; other rows
		// leave outRect as passed in.
		int pos = parent.getChildPosition(view);
		if (pos == 0)

			outRect.set(0, horizontalSpacing, 0, 0);
	}

	@Override
	public final void onDataChanged() {
		if (recyclerView != null)
			recyclerView.scrollToPosition(0);
	}

	boolean fromDb = false;
	private View rootView;
	com.android.volley.Request pendingRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		items = new ArrayList<GameInfo>();
		Bundle arguments = getArguments();
		if (arguments != null) {
			dataManager = GroupType.fromCode(arguments.getInt("group"));
			int size = arguments.getInt("page_size");
			String u = arguments.getString("url");

			showNumber = arguments.getBoolean("show_number", false);
			fromDb = arguments.getBoolean("from_db", false);
			// A missing page_size reads as 0, which keeps the default of 10.
			if (size > 0)
				pageSize = size;
			if (u != null) {
				url = u;
			}
		}
		connectionReceiver = new FragmentReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("com.pridelin.games.Download");
		intentFilter.addAction("com.pridelin.game.app.add");
		intentFilter.addAction("com.pridelin.game.app.remove");
		intentFilter.addAction("action_notify_favorite_change");
		// Tied to onCreate and onDestroy, not to the view lifecycle, so the receiver stays
		// registered across view recreation.
		context.registerReceiver(connectionReceiver, intentFilter);
		hasAnimated = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		destroyed = false;
		hasAnimated = false;
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fr_sample2, null);
		rootView = view;
		loadingView = view.findViewById(R.id.layout_loading);
		errorView = (ErrorView) view.findViewById(R.id.layout_net_error);
		recyclerView = (RecyclerView) view
				.findViewById(R.id.fr_sample_recyclerview2);
		layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new FragmentItemDecoration(this), 0);
		loadingView.setClickable(true);

		adapter = new AppListAdapter(this);
		recyclerView.setAdapter(adapter);
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		errorView.findViewById(R.id.btn_news_retry).setOnClickListener(
				loadMoreClickListener);
		if (fromDb) {
			errorView.setMessage(context.getResources()
					.getString(R.string.no_advice_hints));
		}
		loadingFooter = false;
		manualRefresh = false;
		scrollListenerAttached = false;
		pageIndex = 0;
		// Drops a load still queued from an earlier view, so only one first-page load is posted
		// for the new adapter.
		handler.removeCallbacks(loadRunnable);
		int delay = 0;
		// If the parent GroupFragments has shouldAnimate set, the first load waits 400 ms;
		// otherwise it is posted with no delay.
		if (GroupFragments.class.isInstance(getParentFragment())) {
			boolean animate = ((GroupFragments) getParentFragment()).shouldAnimate;
			delay = animate ? 400 : 0;
		}
		handler.postDelayed(loadRunnable, delay);

		return rootView;
	}

	Handler handler;
	List<GameInfo> items;
	boolean hasAnimated = false;
	boolean scrollListenerAttached = false;

	final int getPageCount() {
		// URLs that begin with the API base followed by "search" count pages from the rows held.
		// Other URLs use pageIndex.
		boolean searchMode = url.startsWith(String.valueOf(com.pridelin.pridelin.util.AppUtils.apiBase) + "search");
		if (items == null || refresh)
			return 0;
		// Rounds up. For example, 23 rows with pageSize 10 give (23 + 9) / 10 = 3 pages, so
		// getNextPageUrl asks for page 4.
		if (searchMode)
			return (items.size() + pageSize - 1) / pageSize;
		else
			return pageIndex;
	}

	final void updateEmptyView() {
		if (items.size() > 0) {
			errorView.setVisibility(View.GONE);
		} else {
			errorView.setVisibility(View.VISIBLE);
			errorView.setState(3);
		}
	}

	void onDownloadChanged(Intent intent) {
		intent.getIntExtra("type", -1);
		String downloadUrl = intent.getStringExtra("url");
		// Only a download URL that the adapter has mapped to a position refreshes a row: that one
		// row, passed with a null item.
		if (downloadUrl != null && adapter.idToPosition.get(downloadUrl) != null) {
			int position = (Integer) adapter.idToPosition.get(downloadUrl);
			AppListAdapter.updateItem(adapter, position, null);
		}
	}

	/**
	 * Handles a tap by the task's download state. A task with no record gets a new one. State 4
	 * installs the APK at downloadDir + name + ".apk". If that file is missing, the task is
	 * removed from both the manager and the database.
	 */
	void onInstallClick(GameInfo item, ImageView view) {
		TaskInfo task = application.getDownloadTask(item.address);
		if (task == null) {
			task = TaskInfo.fromMemberInfo(item);
		}
		// React to the current download state of the app
		switch (task.status) {
		case 0:
			// Starts the download only if the device SDK meets item.minSdk. Otherwise it shows the
			// system-error dialog below.
			if (downloadManager.supportsSdk(Build.VERSION.SDK_INT, item.minSdk)) {
				downloadManager.download(context, task);
				// The install animation is skipped for search URLs.
				if (!url.startsWith(String.valueOf(com.pridelin.pridelin.util.AppUtils.apiBase) + "search")) {
					AppListAdapter.startInstallAnimation(adapter, view);
				}
				break;
			}
			if (task != null) {
				// Dismisses any earlier dialog, so only one error dialog is shown at a time.
				if (dialog != null) {
					dialog.dismiss();
				}
				DownloadDialogClickListener listener = new DownloadDialogClickListener(this, task);
				dialog = CustomDialog.newInstance(R.string.dlg_title_system_error, R.string.dlg_msg_system_error);
				dialog.setButtonClickListener(listener);
				dialog.show2(getChildFragmentManager());
			}
			break;
		case 1:
		case 2:
			downloadManager.pause(context, task);
			break;
		case 3:
			downloadManager.retry(context, task);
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
			// In state 5, a task whose errorCode is 10037 is left as it is; any other code starts
			// the download again.
			if (task.state.errorCode != 10037) {
				downloadManager.download(context, task);
			}
			break;
		default:
			break;
		}
	}

	void onPackageChanged(String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			// Only rows on screen are checked, and the scan stops at the first match. If a package
			// appears twice, only one visible row is updated.
			int position = layoutManager.findFirstVisibleItemPosition();
			int lastPosition = layoutManager.findLastVisibleItemPosition();
			for (; position <= lastPosition; position++) {
				GameInfo item = items.get(position);
				if (packageName.equals(item.packageName)) {
					AppListAdapter.updateItem(adapter, position, item);
					return;
				}
			}
		}
	}

	void onLoadFinished(boolean success, int errorCode, int page) {
		// Footer state 4 survives only when the network is up and the error code equals
		// VolleyErrorCodes.otherCode.
		int footerState = 4;
		loadingView.setVisibility(View.GONE);
		if (success) {
			errorState = 0;
			pageIndex = page;
			if (!scrollListenerAttached) {
				// setOnScrollListener replaces any earlier listener. The flag is raised only
				// through markScrollListenerAttached and is cleared whenever paging restarts.
				recyclerView.setOnScrollListener(scrollListener);
			}
			if (items.size() == 0) {
				errorView.setVisibility(View.VISIBLE);
				errorView.setState(3);
			} else {
				errorView.setVisibility(View.GONE);
			}
			// The fade-in plays only for the first finished load of a view, because hasAnimated is
			// set at the end on both success and failure.
			if (!hasAnimated) {
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
				recyclerView.startAnimation(animation);
			}
			refresh = false;
		} else {
			hasError = true;
			// errorKind is 1 when the failure code equals otherCode and 0 for any other code.
			if (errorCode == VolleyErrorCodes.otherCode) {
				errorKind = 1;
			} else {
				errorKind = 0;
			}
			adapter.notifyDataSetChanged();
			if ((items == null ? 0 : items.size()) == 0) {
				errorView.setVisibility(View.VISIBLE);
				// Codes 40094 and 40090 show state 3, the same as an empty result. Other failures
				// show state 4 with a network and state 1 without one, and otherCode shows 2 in
				// place of either. errorState still records 1 or 2.
				if (errorCode != 40094 && errorCode != 40090) {
					int state;
					if (com.pridelin.pridelin.util.AppUtils.isNetworkAvailable(context)) {
						errorState = 1;
						state = 4;
					} else {
						errorState = 2;
						state = 1;
					}
					int shownState = errorCode == VolleyErrorCodes.otherCode ? 2 : state;
					errorView.setState(shownState);
				} else {
					errorView.setState(3);
				}
			} else {
				// Show the failure in the list footer instead of the error view
				int lastPosition = adapter.getItemCount() - 1;
				View view = layoutManager.findViewByPosition(lastPosition);
				if (com.pridelin.pridelin.util.AppUtils.isNetworkAvailable(context)) {
					errorState = 1;
				} else {
					errorState = 2;
				}
				// With no network the footer gets state 1. Online, any code other than otherCode
				// gives state 2.
				if (errorState == 2) {
					footerState = 1;
				} else if (errorCode != VolleyErrorCodes.otherCode) {
					footerState = 2;
				}
				if (ListViewFooter.class.isInstance(view)) {
					((ListViewFooter) view).setState(footerState);
				}
			}
		}
		loading = false;
		hasAnimated = true;
	}

	void onFavoriteChanged(boolean added, GameInfo item) {
		// Only lists built from the database react. A removal deletes the first row with the same
		// packageName, and an addition appends the item at the end. Both refresh the whole adapter
		// and the empty view.
		if (item != null && fromDb) {
			if (!added) {
				int size = items.size();
				for (int i = 0; i < size; i++) {
					if (items.get(i).packageName.equals(item.packageName)) {
						items.remove(i);
						adapter.notifyDataSetChanged();
						updateEmptyView();
						return;
					}
				}
				return;
			}
			items.size();
			items.add(item);
			adapter.notifyDataSetChanged();
			updateEmptyView();
		}
	}

	void onLoadStarted() {
		hasError = false;
		errorState = 0;
		loading = true;
		// When rows are shown and no refresh is pending, progress goes into the footer, and only
		// if the last adapter position is visible. Otherwise the full loading view replaces the
		// error view.
		if (items != null && items.size() != 0 && !refresh) {
			int lastPosition = layoutManager.findLastVisibleItemPosition();
			if (lastPosition == adapter.getItemCount() - 1) {
				View view = layoutManager.findViewByPosition(lastPosition);
				if (ListViewFooter.class.isInstance(view)) {
					((ListViewFooter) view).setState(1);
				}
			}
		} else {
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	String getNextPageUrl() {
		// For example, after refreshList this asks for page 1, and after page 3 loads outside
		// search mode it asks for page 4. Every "[page]" in url is replaced.
		int page = getPageCount() + 1;
		return url.replace("[page]", String.valueOf(page));
	}

	void markScrollListenerAttached() {
		scrollListenerAttached = true;
	}

	/**
	 * Repeats the paging reset of onCreateView, but does not clear items, and posts the load with
	 * no delay. refresh then sends it to page 1.
	 */
	void refreshList() {
		loadingFooter = false;
		manualRefresh = false;
		scrollListenerAttached = false;
		pageIndex = 0;
		refresh = true;
		handler.postDelayed(loadRunnable, 0L);
	}

	Runnable loadRunnable;

	RecyclerView.OnScrollListener scrollListener;
	ResponseListener loadCallback;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (connectionReceiver != null)
			context.unregisterReceiver(connectionReceiver);
	}

	View.OnClickListener detailClickListener;
	View.OnClickListener installClickListener;
	View.OnClickListener loadMoreClickListener;

	boolean destroyed = false;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyed = true;
		// Cancels the request held in pendingRequest, then detaches the adapter and clears the
		// adapter's position map and the rows. The receiver stays registered until onDestroy.
		if (pendingRequest != null)
			pendingRequest.cancel();
		recyclerView.setAdapter(null);
		if (adapter != null) {
			if (adapter.animImage != null)
				adapter.animImage.remove();
			adapter.idToPosition.clear();
		}
		if (items != null) {
			items.clear();
			scrollListenerAttached = false;
		}
		ViewGroup p = ((ViewGroup) rootView.getParent());
		p.removeView(rootView);
	}

	private FragmentReceiver connectionReceiver;
}
