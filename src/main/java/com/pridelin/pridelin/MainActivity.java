/*
 * Hosts the main screen: a four-tab bar over a fragment container, with a toolbar custom view
 * rebuilt for each tab. createToolbarView and createContentView build the views, launch InitTask,
 * request the search hint and register MyReceiver, while handleIntent routes launch and new
 * intents. Static flags are shared with other classes through static accessors, and MyReceiver
 * refreshes them and the manager icon from broadcasts. onDestroy sets destroyed so a late InitTask
 * result is ignored.
 */
package com.pridelin.pridelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.activity.AppMangerActivity;
import com.pridelin.pridelin.activity.AppSearchActivity;
import com.pridelin.pridelin.activity.ToolBarActivity;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.DownloadManager;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.fragment.GroupFragments;
import com.pridelin.pridelin.fragment.Refreshable;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.service.CheckUpdateService;
import com.pridelin.pridelin.service.FastDownServer;
import com.pridelin.pridelin.service.PackageChangeService;
import com.pridelin.pridelin.service.UpLoadServer;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ActionbarMangerView;
import com.pridelin.pridelin.view.radio.RadioLinearLayout;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MainActivity extends ToolBarActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Time of the last back press that opened the exit window on tab 0.
     */
    long lastBackPressTime;

	View manageButton;

	boolean destroyed = false;
	
	private static boolean autoUpdate = false;

	MyApplication app;
	//判断是否连接到了wifi
	static boolean autoDownload = false;
	
	/**
	 * Hot search keyword set by SearchInfoCallback; shown in the tab 0 search hint and passed to
	 * AppSearchActivity.
	 */
	public static String searchKeyword ;
	
	/**
	 * Computed in createToolbarView and refreshed by MyReceiver, then fed to updateActionBar.
	 */
	boolean hasDownloading;
	
	private static boolean downloadAllowed = false;

	private static boolean foreground = false;
	
	RadioLinearLayout tabBar;

	String[] tabTitles = new String[] { "找游戏", "动态", "礼包", "我的" };

	/**
	 * Replaced by each showTab call and read by the tab and toolbar listeners to refresh it.
	 */
	Fragment currentFragment;
	
	DownloadManager downloadManager;
	
	/**
	 * Dispatches on the "target" extra. Install_Apk installs a non-empty install_path. find_update
	 * opens the manager. down_manager first queues the serialized GameInfo when it converts to a
	 * TaskInfo, then opens the manager, adding target and is_down extras only when is_down is
	 * true. A null intent and unknown or empty targets do nothing.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			String target = intent.getStringExtra("target");
			if(!TextUtils.isEmpty(target)){
				if(target.equals("Install_Apk")){
					String apk = intent.getStringExtra("install_path");
					if(!TextUtils.isEmpty(apk)){
						AppUtils.installApk(self, apk);
					}
					
				}else if (target.equals("find_update")) {
					Intent it = new Intent(self, AppMangerActivity.class);
					startActivity(it);
				}
				else if(target.equals("down_manager"))
				{
					GameInfo task = (GameInfo)intent.getSerializableExtra("task_info");
					if(task!=null){
						TaskInfo info = TaskInfo.fromMemberInfo(task);
						if(info!=null){
							DownloadManager.getInstance(self).download(info);
						}
					}
					boolean is_down = intent.getBooleanExtra("is_down", false);
					if(is_down){
						Intent it = new Intent();
						it.setClass(self, AppMangerActivity.class);
						it.putExtra("target", "down_manager");
						it.putExtra("is_down", true);
						self.startActivity(it);
					}else{
						Intent it = new Intent(self, AppMangerActivity.class);
						startActivity(it);
					}
					
				}
			}
		}
	}

	public static void setDownloadAllowed(boolean b) {
		downloadAllowed = b;
	}

	/**
	 * Index 0 gets the search-box layout with the hot keyword as hint; any other index gets the
	 * icon layout with an empty title. Each call reassigns manageButton, which updateActionBar
	 * reads.
	 */
	private View createTabView(int index) {
		View v;
		if (index == 0) {
			v = inflater.inflate(R.layout.customview_custom, null);
			manageButton = v.findViewById(R.id.btnManager);
			manageButton.setOnClickListener(this);
			manageButton.setOnLongClickListener(this);
			View searchButton = v.findViewById(R.id.btnSearch);
			searchButton.setOnClickListener(this);
			searchButton.setOnLongClickListener(this);
			if (!TextUtils.isEmpty(searchKeyword)) {
				TextView v2 = (TextView) v.findViewById(R.id.txtSearchHint);
				String str = "搜" + "「" + searchKeyword + "」";
				v2.setText("" + str);
			}
		} else {
			v = inflater.inflate(R.layout.customview_icon, null);
			manageButton = v.findViewById(R.id.btnManager);
			manageButton.setOnClickListener(this);
			manageButton.setOnLongClickListener(this);
			v.findViewById(R.id.title_btn_search).setOnClickListener(this);
			v.findViewById(R.id.title_btn_search).setOnLongClickListener(this);
			TextView v2 = (TextView) v.findViewById(R.id.title_hint);
			String title = "";
			v2.setText(title);
		}
		v.setOnClickListener(new ToolbarClickListener(this));
		// update action bar for special action bar items
		RecordStore rs = RecordStore.getInstance(self);
		int count = rs.countPending();
		// Must follow the manageButton assignment, since updateActionBar looks the icon up inside
		// it.
		updateActionBar(hasDownloading, count);
		this.setActionBarCustomView(v);
		return v;
	}

	public static boolean isDownloadAllowed() {
		return downloadAllowed;
	}

	/**
	 * The signed-in user's uid, "" when nobody is signed in (for the other version's screens).
	 */
	public static String getUid(android.content.Context context) {
		return com.pridelin.pridelin.account.UserAccount.loadUserInfo(context).uid;
	}

	public static String getUsername(android.content.Context context) {
		return com.pridelin.pridelin.account.UserAccount.loadUserInfo(context).username;
	}

	public static boolean isForeground() {
		return foreground;
	}

	private void startUploadService(){
		Intent i = new Intent(UpLoadServer.ACTION_DOWNLOAD_COUNT);
		i.setClass(self, UpLoadServer.class);
		startService(i);
	}
	
	/**
	 * Stores the is_task extra in fromTask, which InitTask checks before opening the one-key
	 * install screen.
	 */
	@Override
	protected final void onPreSetup() {
		super.onPreSetup();
		fromTask = getIntent().getBooleanExtra("is_task", false);
	}
	
	/**
	 * Rebuilds the toolbar, then swaps in a new GroupFragments whose group argument is the tab
	 * code: indexes 0 to 3 map to themselves, and any other index falls back to 0 through
	 * GroupType.fromCode.
	 */
	public final void showTab(int index) {
		createTabView(index);
		Fragment fragment = new GroupFragments();
		Bundle args = new Bundle();
		args.putInt("group", GroupType.fromCode(index).getCode());
		fragment.setArguments(args);

		String mTag = null;

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (Refreshable.class.isInstance(currentFragment)) {
			((Refreshable) currentFragment).reload();
		}
		switch (index) {
		case 0:
			mTag = "zhaoyouxi";
			break;
		case 1:
			mTag = "dongtai";
			break;
		case 2:
			mTag = "libao";
			break;
		case 3:
			mTag = "my_page";
			break;
		}

		transaction.replace(R.id.fragment_container, fragment,mTag);
		if (currentFragment != null) {
			transaction.remove(currentFragment);
		}
		// A plain commit throws after state is saved; this also runs from InitTask's callback.
		transaction.commitAllowingStateLoss();
		currentFragment = fragment;
	}

	/**
	 * Priority order: active downloads give mode 2; otherwise a positive pending count gives mode
	 * 3 with that count; otherwise mode 1. E.g. (false, 4) shows mode 3 with 4, while (true, 4)
	 * shows mode 2.
	 */
	public final void updateActionBar(boolean hasDownloading, int pendingCount) {
		ActionbarMangerView icon = (ActionbarMangerView) manageButton.findViewById(R.id.ivManager);
		if (hasDownloading) {
			// 下载中
			icon.setMode(2);
		} else if (pendingCount > 0) {
			// 有更新
			icon.setMode(3);
			icon.setCount(pendingCount);
		} else {
			icon.setMode(1);
			icon.setBackgroundResource(R.drawable.anim_manage);
		}
	}

	@Override
	public final View createToolbarView() {
		// Must be set before hasActiveDownloads, which reads app's download tasks.
		app = MyApplication.getInstance();
		hasDownloading = hasActiveDownloads();
		return createTabView(0);
	}

	@Override
	public final View createContentView() {
		View rootView = inflater.inflate(R.layout.activity_main, null);
		
		tabBar = (RadioLinearLayout) rootView.findViewById(R.id.tabBar);
		
		tabBar.setSelectedIndex(0);

		// Stays disabled until InitTask.onPostExecute enables it.
		tabBar.setEnabled(false);

		tabBar.setOnRadioSelectedListener(new MainTabSelectListener(this));

		// 刷新搜索框内容
		com.pridelin.pridelin.util.AppUtils.requestSearchHot(self, new SearchInfoCallback(this));
		InitTask init = new InitTask(this);
		// From API 11 AsyncTask runs serially by default, so the thread pool executor keeps this
		// task from queueing behind others.
		if (Build.VERSION.SDK_INT >= 11) {
			init.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			init.execute("");
		}

		tabBar.setEnabled(false);

		// Unregistered in onDestroy; the three actions match the branches of MyReceiver.onReceive.
		receiver = new MyReceiver(this);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		iFilter.addAction("com.pridelin.games.Download");
		iFilter.addAction("check_update_done");

		registerReceiver(receiver, iFilter);
		handleIntent(getIntent());
		return rootView;
	}

	MyReceiver receiver =null;

	/**
	 * Recomputes the static flags from current connectivity; downloadAllowed takes the Wi-Fi-only
	 * check.
	 */
	public final void refreshFlags() {
		autoUpdate = com.pridelin.pridelin.util.AppUtils.isNetworkAvailable(self);
		autoDownload = com.pridelin.pridelin.util.AppUtils.isWifiConnected(self);
		downloadAllowed = com.pridelin.pridelin.util.AppUtils.isWifiOnly(self);
	}

	/**
	 * Re-queues each task with status 1, or with status 5 unless its error code is 10035; null
	 * entries are skipped.
	 */
	public final void resumeDownloads() {
		Map downloads = app.getDownloadTasks();
		Set keys = downloads.keySet();
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			String url = it.next();
			TaskInfo task = (TaskInfo) downloads.get(url);
			if (task != null
					&& (task.status == 1 || (task.status == 5 && task.state.errorCode != 10035))) {
				DownloadManager.getInstance(self).download(task);
			}
		}
	}

	/**
	 * True once any task has status 1, 2, 3 or 5; false for an empty or null map.
	 */
	public final boolean hasActiveDownloads() {
		boolean result = false;
		Map downloads = app.getDownloadTasks();
		if (downloads != null) {
			Set keys = downloads.keySet();
			for (Object key : keys) {
				TaskInfo task = (TaskInfo)downloads.get(key);
				if (task.status == 1
						|| task.status == 2
						|| task.status == 5
						|| task.status == 3) {
					result = true;
					break;
				}
			}
		}
		return result;

	}
	
	/**
	 * Starts UpLoadServer twice, with the check-app action and then the download-count action.
	 */
	public final void startUploadServices(){
		Intent i = new Intent(UpLoadServer.ACTION_CHECK_APP);
		i.setClass(self, UpLoadServer.class);
		startService(i);
		startUploadService();
	}
	
	public boolean fromTask;
	
	/**
	 * Returns the network-available flag last set by refreshFlags.
	 */
	public static boolean getStatusBarHeight() {
		return autoUpdate;
	}

	/**
	 * Returns the Wi-Fi flag last set by refreshFlags.
	 */
	public static boolean createActionBarParams() {
		return autoDownload;
	}

	/**
	 * On another tab, back returns to tab 0. On tab 0, a second press within 2000 ms stops three
	 * services and finishes. E.g. presses at 10,000 and 11,500 ms exit, but 10,000 and 12,500 only
	 * restart the window.
	 */
	@Override
	public void onBackPressed() {
		if(tabBar.getSelectedIndex() != 0){
			showTab(0);
			tabBar.setSelectedIndex(0);
		}else{
			long now = System.currentTimeMillis();
			if(now - lastBackPressTime > 2000){
				lastBackPressTime = now;
			}else{
				startUploadService();
				stopService(new Intent(self, FastDownServer.class));
				stopService(new Intent(self, PackageChangeService.class));
				stopService(new Intent(self, CheckUpdateService.class));
				this.finish();
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnManager:
			Intent it = new Intent(self, AppMangerActivity.class);
			startActivity(it);
			break;
		case R.id.btnSearch:
		case R.id.title_btn_search:
			AppSearchActivity.start(this, tabBar.getSelectedIndex(), searchKeyword);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Set before teardown so a pending InitTask result skips its UI work.
		destroyed=true;
		super.onDestroy();
		self.unregisterReceiver(receiver);
		if(downloadManager!=null)
		{
			downloadManager.release();
		}
		ImageRequestManager.getInstance(self).release();
	}

	/**
	 * The search toast is skipped on tab 0, which shows a search box; returning true consumes the
	 * long press.
	 */
	@Override
	public boolean onLongClick(View v) {
		int id = v.getId();
		Toast t;
		switch (id) {
		case R.id.btnManager:
			t = Toast.makeText(self, "管理", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.TOP | Gravity.RIGHT, v.getWidth()/2, v.getHeight());
			t.show();
			break;
		case R.id.btnSearch:
		case R.id.title_btn_search:
			if(tabBar.getSelectedIndex()!=0)
			{
				t = Toast.makeText(self, "搜索", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.TOP | Gravity.RIGHT, v.getWidth()/2*3, v.getHeight());
				t.show();
			}
			
			 
			break;
		}
		return true;
	}
	 
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		foreground = false;
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		foreground = true;
		 
		RecordStore rs = RecordStore.getInstance(self);
		int count = rs.countPending();
		
		updateActionBar(hasDownloading,count);
		
		MobclickAgent.onResume(this);
	}
	 

	/**
	 * Connectivity changes refresh flags and, on Wi-Fi, resume downloads; download broadcasts with
	 * a non-zero type recompute the icon; check_update_done updates it only when records are
	 * pending.
	 */
	public static class MyReceiver extends BroadcastReceiver {

		final MainActivity activity;

		public MyReceiver(MainActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			 if (intent == null) return;
	        String action=intent.getAction();
	        if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
	        	activity.refreshFlags();//to check IsDownload from Wifi
				if (MainActivity.autoDownload) {
					activity.resumeDownloads();
				}
	        }else if(action.equals("com.pridelin.games.Download")){
	        	if(intent.getIntExtra("type", 0)!=0)
	       	{	
	        		activity.hasDownloading = activity.hasActiveDownloads();

	    			RecordStore rs = RecordStore.getInstance(activity.self);
	    			int count = rs.countPending();

	    			activity.updateActionBar(activity.hasDownloading,count);
	       	}
	        }else if(action.equals("check_update_done")){
	        	 RecordStore rs = RecordStore.getInstance(activity.self);
				 int count = rs.countPending();
				 if(count > 0){
					activity.hasDownloading = activity.hasActiveDownloads();
		    		activity.updateActionBar(activity.hasDownloading,count);
				 }
	        }
		}
	}
}
