/*
 * Holds process-wide state reached through a static instance set in onCreate. It keeps a
 * download-task map keyed by URL, a synchronized map of installed apps, a listener registry and a
 * user key. getDownloadTasks and getAppInfoCache build their maps on first call from RecordStore
 * and the installed user apps; getDownloadTask and getAppInfo return null until then.
 * resumeDownloads re-queues tasks on Wi-Fi or marks them failed when offline.
 */
package com.pridelin.pridelin;

import android.app.Application;
import android.content.Intent;

import com.pridelin.pridelin.adapter.CacheEntry;
import com.pridelin.pridelin.adapter.ItemQueue;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.DownloadService;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MyApplication extends Application {

	static MyApplication instance;

	private String userKey;

	private Map downloadTasks;

	public Map appInfoCache = null;

	ItemQueue listenerRegistry = null;
	
	public static MyApplication getInstance() {
		return instance;
	}

	public static MyApplication getInstance(android.content.Context context) {
		// Falls back to the application context before onCreate has set instance.
		return instance != null ? instance : (MyApplication) context.getApplicationContext();
	}

	/**
	 * The game categories of the other version's screens (sub/TypesFragment, WebTypesFragment), by id.
	 */
	public final Map getCategoryNames() {
		Map names = new HashMap();
		names.put(Long.valueOf(16), "休闲益智");
		names.put(Long.valueOf(17), "动作游戏");
		names.put(Long.valueOf(18), "角色扮演");
		names.put(Long.valueOf(19), "模拟经营");
		names.put(Long.valueOf(20), "体育竞技");
		names.put(Long.valueOf(21), "策略游戏");
		names.put(Long.valueOf(22), "棋牌游戏");
		names.put(Long.valueOf(23), "音乐游戏");
		names.put(Long.valueOf(24), "回合游戏");
		names.put(Long.valueOf(25), "策略游戏");
		names.put(Long.valueOf(26), "即时游戏");
		names.put(Long.valueOf(27), "休闲游戏");
		names.put(Long.valueOf(28), "养成游戏");
		names.put(Long.valueOf(30), "射击游戏");
		return names;
	}

	/**
	 * Unknown ids give an empty string; e.g. 29 is absent from the table.
	 */
	public final String getCategoryName(long id) {
		Object name = getCategoryNames().get(Long.valueOf(id));
		return name == null ? "" : (String) name;
	}

	/**
	 * The int is widened to long for the lookup.
	 */
	public final String getTypeName(int type) {
		return getCategoryName(type);
	}

	public final TaskInfo getDownloadTask(String key) {
		if (downloadTasks != null) {
			TaskInfo task = (TaskInfo) downloadTasks.get(key);
			return task;
		} else {
			return null;
		}
	}

	/**
	 * Creates the registry on first use.
	 */
	public final void addListener(CacheEntry listener) {
		if (listenerRegistry == null) {
			listenerRegistry = new ItemQueue();
		}
		listenerRegistry.put(listener);
	}

	public final void addListener(TaskInfo task) {
		addDownloadTask(task);
	}

	/**
	 * Loads stored tasks first so a later lazy load cannot replace the map; a task with the same
	 * URL replaces the old entry.
	 */
	public final void addDownloadTask(TaskInfo task) {
		if (downloadTasks == null) {
			getDownloadTasks();
		}
		downloadTasks.put(task.url, task);
	}

	public final Map getDownloadTasks() {
		if (downloadTasks == null) {
			downloadTasks = new HashMap();
			// Tasks sharing a URL collapse into one entry, and the later one in the list wins.
			ArrayList tasks = RecordStore.getInstance(getBaseContext()).listDownloads();
			if (tasks != null) {
				for (int i = 0; i < tasks.size(); i++) {
					TaskInfo task = (TaskInfo) tasks.get(i);
					downloadTasks.put(task.url, task);
				}
			}
		}
		return downloadTasks;
	}

	public final void removeDownloadTask(String key) {
		if (downloadTasks != null) {
			downloadTasks.remove(key);
		}

	}

	public final AppItem getAppInfo(String key) {
		if (appInfoCache != null) {
			AppItem item = (AppItem) appInfoCache.get(key);
			return item;
		} else {
			return null;
		}
	}

	public final Map getAppInfoCache() {
		if (appInfoCache == null) {
			// Synchronized because InitTask fills it from a background thread.
			appInfoCache = Collections.synchronizedMap(new HashMap());
			Map installedApps = AppUtils.getInstalledUserApps(this);
			if (installedApps != null) {
				appInfoCache.putAll(installedApps);
			}
		}
		return appInfoCache;
	}
	
	/**
	 * On Wi-Fi, tasks with status 1 or 2 are reset to status 1 with resumeSize 0, saved, and sent
	 * to DownloadService with type 6, and their count is returned. With no network, status 2 tasks
	 * become status 5 with error code 10036. On a non-Wi-Fi network nothing changes, and 0 is
	 * returned in both of these cases.
	 */
	public final int resumeDownloads() {
		int result = 0;
		this.getDownloadTasks();

		if (com.pridelin.pridelin.util.AppUtils.isWifiConnected(getBaseContext())) {
			ArrayList resumeList = new ArrayList();
			Iterator it = downloadTasks.values().iterator();

			while (it.hasNext()) {
				TaskInfo task = (TaskInfo) it.next();
				if (task.status == 1
						|| task.status == 2) {
					resumeList.add(task);
				}
			}
			int count = resumeList.size();
			for (int i = 0; i < count; i++) {
				TaskInfo task = (TaskInfo) resumeList.get(i);
				if (task.createTime <= 0
						|| task.status != 3) {
					task.createTime = System.currentTimeMillis();
				}
				task.status = 1;
				task.resumeSize = 0;
				addDownloadTask(task);
				RecordStore.getInstance(getBaseContext()).saveDownload(task);

				Intent intent = new Intent("com.pridelin.download.services.IDownloadService");
				intent.setClass(getBaseContext(), DownloadService.class);
				intent.putExtra("type", 6);
				intent.putExtra("url", task.url);
				startService(intent);

			}
			result = count;
		} else if (!com.pridelin.pridelin.util.AppUtils.isNetworkAvailable(getBaseContext())) {
			Iterator it = downloadTasks.values().iterator();

			while (it.hasNext()) {
				TaskInfo task = (TaskInfo) it.next();
				if (task != null) {
					if (task.status == 2) {
						task.status = 5;
						task.state.errorCode = 10036;
						addDownloadTask(task);
					}
				}
			}
		}
		return result;
	}

	public final CacheEntry getListener(String guid) {
		if (listenerRegistry != null) {
			CacheEntry listener = listenerRegistry.find(guid);
			return listener;
		} else {
			return null;
		}
	}

	public final String getUserKey() {
		return userKey;
	}

	/**
	 * Builds downloadDir + "update/" + versionName + ".apk"; e.g. version 2.1 gives update/2.1.apk
	 * under downloadDir.
	 */
	public final String getUpdateApkPath() {
		return com.pridelin.pridelin.util.AppUtils.downloadDir + "update/"
				+ AppUtils.getUpdateInfo(this).versionName + ".apk";
	}

	public final void promptInstall(String apkPath) {
		AppUtils.installApk(this, apkPath);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getInstance() returns null.
		instance = this;
	}

	public final void setUserKey(String key) {
		this.userKey = key;
	}
}
