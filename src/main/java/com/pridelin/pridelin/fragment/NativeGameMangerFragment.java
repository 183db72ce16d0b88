/*
 * Shows the locally recorded games as a sticky-header list and keeps that list in step with
 * downloads and package removals. getGameList rebuilds items from RecordStore entries merged with
 * current package info, dropping records whose app is no longer visible. reload runs LoadListTask
 * only when no load is running, and sortList orders gameList by a sort method and posts a message
 * to the handler. A tap opens an install dialog whose result comes back through onActivityResult
 * to toggle the checked flag or to start, resume or install a download, while a long tap starts a
 * support action mode with multi-selection. MyReceiver is registered in onCreate and unregistered
 * in onDestroy, and it refreshes a row, reloads, or removes a row in response to broadcasts.
 */
package com.pridelin.pridelin.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.activity.AppMangerActivity;
import com.pridelin.pridelin.activity.InstallDialogActivity;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.util2.NameComparator;
import com.pridelin.pridelin.util2.OrderComparator;
import com.pridelin.pridelin.util2.PriorityFlagComparator;
import com.pridelin.pridelin.util2.ScoreComparator;
import com.pridelin.pridelin.view.CustomDialog;
import com.pridelin.pridelin.view.SelectionBar;
import com.pridelin.pridelin.view.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;

public class NativeGameMangerFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	View headerText;
	StickyListHeadersListView listView;
	View headerView;
	View progressView;
	View emptyView;
	AppMangerActivity mainActivity;
	/**
	 * Backing data for the adapter; index i here is list view position i + 1, because the header
	 * view added in onCreateView takes position 0.
	 */
	ArrayList gameList = new ArrayList();
	NativeGameAdapter adapter = null;
	private MyReceiver receiver = null;
	/**
	 * Items picked in selection mode; contains and remove decide membership, so AppItem equality
	 * decides what counts as the same item.
	 */
	ArrayList selectedItems = new ArrayList();
	public boolean selectionMode;
	SelectionBar dialog2;

	/**
	 * Message codes that sortList posts to the handler after sorting.
	 */
	private final int loadingMessage = 1;
	private final int doneMessage = 2;
	Handler handler = new NativeGameMessageHandler(this);
	ActionMode actionMode;
	/**
	 * reload starts no LoadListTask while this is true.
	 */
	boolean loading = false;
	boolean moreEnabled = true;
	SelectionActionCallback actionModeCallback;
	View.OnClickListener clickListener = new SelectAllClickListener(
			this);

	String[] excludedPackages = new String[] { "com.nhncorp.skundeadck",
			"wb.gc.plane.ltzj2", "com.mobileworld.market" };

	// Sorts the list without refreshing the adapter
	static void sortWithoutNotify(NativeGameMangerFragment fragment,
			ArrayList list, int method) {
		fragment.sortList(list, method, false);
	}

	/**
	 * Builds the uninstall confirmation dialog, hands its button clicks to
	 * UninstallDialogClickListener and shows it on the fragment's own manager.
	 */
	static void showConfirmDialog(NativeGameMangerFragment fragment) {
		CustomDialog dialog = CustomDialog.newInstance(R.string.un_install, R.string.msg_select_unstall);
		dialog.setButtonClickListener(new UninstallDialogClickListener(fragment,
				dialog));
		dialog.show2(fragment.getFragmentManager());
	}

	/**
	 * Each stored record is re-resolved through AppUtils.getAppInfo by package name; records whose
	 * app is not visible are deleted from the store, and the rest keep their stored installed,
	 * checked and detail values.
	 */
	public final ArrayList getGameList() {
		ArrayList list = null;
		list = RecordStore.getInstance(context).listItems();
		ArrayList nativeList = new ArrayList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				AppItem app = AppUtils.getAppInfo(context,
						((AppItem) list.get(i)).name);
				if (!app.visible) {
					RecordStore.getInstance(context).deleteItem(app.name);
					Log.e("tag", "tree this is 不存在此包名:" + app.name);
				} else {
					app.installed = ((AppItem) list.get(i)).installed;
					app.checked = ((AppItem) list.get(i)).checked;
					app.detail = ((AppItem) list.get(i)).detail;
					if (app.installed) {
						// An installed item whose progress is above detail.versionInt is reset,
						// e.g. progress 12 with versionInt 10 gives installed false and checked
						// false, while progress 10 leaves it as stored.
						if (app.progress > app.detail.versionInt) {
							app.installed = false;
							app.checked = false;
						}
					}

					nativeList.add(app);
				}
			}
			// The record list is emptied after copying; when RecordStore returns null the result
			// is an empty list rather than null.
			list.clear();
			return nativeList;
		}
		return nativeList;
	}

	public static NativeGameMangerFragment newInstance() {
		NativeGameMangerFragment frg = new NativeGameMangerFragment();
		return frg;
	}

	public final void reload() {
		if (!loading) {
			new LoadListTask(this).execute();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is attached here, after onCreateView has created listView, and reload runs
		// last so that loaded data has an adapter to go into.
		adapter = new NativeGameAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		reload();
	}

	@Override
	public void onActivityResult(int type, int code, Intent data) {
		super.onActivityResult(type, code, data);
		if (data != null) {
			switch (type) {
			case 0:
				// The extra holds the list view position passed in onItemClick, so subtracting one
				// gives the gameList index, e.g. position 3 reads gameList[2].
				int pos = data.getIntExtra("position", 0);
				AppItem item = ((AppItem) gameList.get(pos - 1));
				switch (code) {
				// Result code 1 flips checked, saves the item and re-sorts with the stored sort
				// method so that the list reflects the new flag.
				case 1:
					if (item != null) {
						if (item.checked) {
							item.checked = false;
							RecordStore.getInstance(context).saveItem(item);
							sortList(gameList, AppUtils.getSortMethod(context),
									true);
						} else {
							item.checked = true;
							sortList(gameList, AppUtils.getSortMethod(context),
									true);
							RecordStore.getInstance(context).saveItem(item);
						}
					}
					break;
				case 2:
					// Looks up an existing download by the item's update URL before creating a new
					// one.
					TaskInfo ti = application.getDownloadTask(item.detail.updateUrl);
					if (ti != null) {
						switch (ti.status) {
						// Statuses 1 and 2 do nothing; status 4 installs the apk at downloadDir +
						// title + ".apk" if it exists, otherwise it drops the download record and
						// task and shows a toast; any other status goes to addDownload.
						case 1:
						case 2:
							break;
						case 4: {
							String path = com.pridelin.pridelin.util.AppUtils.downloadDir + ti.title
									+ ".apk";
							if (AppUtils.fileExists(path)) {
								AppUtils.installApk(context, path);
							} else {
								RecordStore.getInstance(context)
										.deleteDownload(ti.url);
								application.removeDownloadTask(ti.url);
								Toast.makeText(context,
										R.string.install_download_no_found,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}
						default:
							addDownload(ti);
							break;
						}

					} else {
						// With no task yet, one is built from the item and registered; it
						// downloads only if supportsSdk accepts the running SDK against the item's
						// minSdkVersion.
						ti = AppItem.toDownloadTask(item);
						application.addDownloadTask(ti);
						boolean installSupported = downloadManager
								.supportsSdk(android.os.Build.VERSION.SDK_INT,
										item.detail.minSdkVersion);
						if (installSupported) {
							downloadManager.download(ti);
						} else {
							int prompt_resoure_id = 0;
							if (ti != null) {
								// Any earlier dialog is dismissed before a new prompt is shown,
								// and the prompt's listener gets the task.
								if (dialog != null)
									dialog.dismiss();
								GameDialogClickListener listener = new GameDialogClickListener(
										this, ti);
								prompt_resoure_id = R.string.sms_install_prompt;
								dialog = CustomDialog.newInstance(R.string.ok,
										prompt_resoure_id);
								dialog.setButtonClickListener(listener);
								dialog.show2(getChildFragmentManager());
								
							}
						}
					}
					break;
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an AppMangerActivity; any other activity makes this cast throw
		// ClassCastException.
		mainActivity = (AppMangerActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new MyReceiver(this);
		IntentFilter filter = new IntentFilter();
		IntentFilter filter2 = new IntentFilter();
		filter.addAction("com.pridelin.games.Download");
		filter.addAction("com.pridelin.games.check.package.done");
		filter.addAction("com.pridelin.game.app.remove");
		filter.addAction("check_update_done");
		// PACKAGE_REMOVED gets its own filter because it needs the "package" data scheme, and a
		// filter with a data scheme does not match intents that carry no data, such as the custom
		// actions above.
		filter2.addAction("android.intent.action.PACKAGE_REMOVED");
		filter2.addDataScheme("package");
		context.registerReceiver(receiver, filter);
		context.registerReceiver(receiver, filter2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.view_stickyheader_listview, null);
		headerView = inflater.inflate(R.layout.grid_category_header, null);
		headerText = headerView.findViewById(R.id.categoryHeader1);
		listView = (StickyListHeadersListView) v.findViewById(R.id.gridView);
		progressView = v.findViewById(R.id.progress);
		emptyView = v.findViewById(R.id.emptyView);
		listView.prepareLayout();
		// The header view takes list position 0, which is why every handler subtracts one to index
		// gameList.
		listView.addHeaderView(headerView);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the receiver registration in onCreate.
		context.unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		View frontView = view.findViewById(R.id.front);
		// Position 0 is the header and maps to -1, so it is skipped.
		int position = pos - 1;
		if (position != -1 && position < gameList.size()) {
			AppItem item = (AppItem) gameList.get(position);
			if (selectionMode) {
				if (selectedItems.contains(item)) {
					selectedItems.remove(item);
					frontView.setSelected(false);
					View selectImgView = frontView
							.findViewById(R.id.selectImageView);
					selectImgView.setVisibility(View.GONE);
				} else {
					selectedItems.add(item);
					View selectImgView = frontView
							.findViewById(R.id.selectImageView);
					selectImgView.setVisibility(View.VISIBLE);
					frontView.setSelected(true);
				}
				// Refreshes the action mode after the selection changes.
				SelectionActionCallback.updateSelection(actionModeCallback);
			} else {
				// Outside selection mode the raw position is passed, and it comes back as the
				// "position" extra in onActivityResult.
				InstallDialogActivity.startIgnorableInstallDialog(this, pos,
						item.name, item.detail.versionString, item.detail.updateAppSize,
						item.checked);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView arg0, View view, int pos, long id) {
		View frontView = view.findViewById(R.id.front);
		// A long press on the header returns false, so the event is not consumed.
		if (pos < 1) {
			return false;
		}
		AppItem item = (AppItem) gameList.get(pos - 1);
		boolean toCancel = false;
		// The first long press with nothing selected starts the action mode and selects the item;
		// later long presses toggle the pressed item.
		if (selectedItems.isEmpty() && !selectionMode) {
			startActionMode((ActionBarActivity) getActivity());
			selectedItems.add(item);
		} else {
			if (!selectedItems.contains(item)) {
				selectedItems.add(item);
			} else {
				selectedItems.remove(item);
				toCancel = true;
			}
		}
		if (toCancel) {
			frontView.setSelected(false);
			View selectImgView = frontView.findViewById(R.id.selectImageView);
			selectImgView.setVisibility(View.GONE);
		} else {
			View selectImgView = frontView.findViewById(R.id.selectImageView);
			selectImgView.setVisibility(View.VISIBLE);
			frontView.setSelected(true);
		}
		SelectionActionCallback.updateSelection(actionModeCallback);
		return true;
	}

	@Override
	public final void onDataChanged() {
		super.onDataChanged();
		if (listView != null) {
			// Scrolls back to the top whenever the data changes.
			listView.setSelection(0);
		}
	}

	public final void startActionMode(ActionBarActivity activity) {
		actionModeCallback = new SelectionActionCallback(this);
		// The callback is kept so that selection changes can update it through updateSelection.
		actionMode = activity.startSupportActionMode(actionModeCallback);
	}

	/**
	 * Only installed items are checked, and the search stops at the first URL match even when that
	 * row is off screen.
	 */
	public final void highlightPackage(String url) {
		int firstVisiblePos = listView.getFirstVisiblePosition();
		int lastVisiblePos = listView.getLastVisiblePosition();
		for (int i = 0; i < gameList.size(); i++) {
			AppItem item = (AppItem) gameList.get(i);
			if (!item.installed)
				continue;
			if (item.detail.updateUrl != null) {
				if (item.detail.updateUrl.equals(url)) {
					// Visible positions count the header, so the index range is shifted by one,
					// e.g. with first 5 and last 12 visible, indices 4 to 12 are refreshed.
					if (i >= (firstVisiblePos - 1) && i <= lastVisiblePos) {
						adapter.refreshItem(i, url);
					}
					break;
				}
			}
		}
	}

	public final void sortBy(int method) {
		if (gameList != null && !gameList.isEmpty()) {
			sortList(gameList, method, true);
		}
	}

	/**
	 * Methods 1001 and 1003 to 1005 choose a comparator and any other value leaves the order
	 * unchanged; each case posts a handler message, and reload false skips notifyDataSetChanged.
	 */
	private void sortList(ArrayList list, int method, boolean reload) {
		switch (method) {
		case 1001:
			Collections.sort(list, new NameComparator());
			if (reload) {
				adapter.notifyDataSetChanged();
			}
			handler.sendEmptyMessage(loadingMessage);
			break;
		case 1003:
			Collections.sort(list, new PriorityFlagComparator());
			if (reload)
				adapter.notifyDataSetChanged();
			handler.sendEmptyMessage(doneMessage);
			break;
		case 1004:
			Collections.sort(list, new ScoreComparator());
			if (reload)
				adapter.notifyDataSetChanged();
			handler.sendEmptyMessage(doneMessage);
			break;
		case 1005:
			Collections.sort(list, new OrderComparator());
			if (reload)
				adapter.notifyDataSetChanged();
			handler.sendEmptyMessage(doneMessage);
			break;
		default: {
			handler.sendEmptyMessage(doneMessage);
			break;
		}
		}
	}

	public final boolean canLoadMore() {
		return moreEnabled;
	}

	public static class MyReceiver extends BroadcastReceiver {
		final NativeGameMangerFragment fragment;

		public MyReceiver(NativeGameMangerFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();

				if (action.equals("com.pridelin.games.Download")) {
					String url = intent.getStringExtra("url");
					int type = intent.getIntExtra("type", 0);
					// Download broadcasts of types 0 to 5, 7 and 9 refresh the row whose update
					// URL matches; other types are ignored.
					switch (type) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 7:
					case 9:
						fragment.highlightPackage(url);
						break;
					}
				} else if (action.equals("com.pridelin.games.check.package.done")) {
					// A finished package check or update check rebuilds the whole list.
					fragment.reload();
				} else if (action.equals("check_update_done")) {
					fragment.reload();
				} else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
					// The data string has the form "package:name", so the part after the colon is
					// the name, e.g. "package:com.example.game" gives "com.example.game".
					String packageName = intent.getDataString();
					if (packageName != null) {
						packageName = packageName.split(":")[1];
					} else {
						return;
					}
					if (!TextUtils.isEmpty(packageName)) {
						// Only the first entry with that package name is removed before the
						// adapter is notified.
						for (int i = 0; i < fragment.gameList.size(); i++) {
							if (((AppItem) fragment.gameList.get(i)).name
									.equals(packageName)) {
								fragment.gameList.remove(i);
								fragment.adapter.notifyDataSetChanged();
								break;
							}
						}
						// When the last entry is gone, the activity's tab state is updated and the
						// empty view is shown.
						if (fragment.gameList.isEmpty()) {
							fragment.mainActivity.updateTabState(false, 1);
							fragment.emptyView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
}
