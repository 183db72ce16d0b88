/*
 * Runs a background loop that pulls queued downloads and starts a DownloadTask for each, sharing
 * one DownloadListener type per task and a cached thread pool. Public methods add, pause, stop,
 * cancel or delete a url by moving it between taskMap, the queue, activeTasks, pendingList and
 * failedList under this object's lock. Broadcast types used here and by the listener are 0
 * progress, 1 completed, 2 started, 3 stopped, 4 removed, 6 queued and 9 failed. The loop thread
 * starts on the first enqueue and waits while paused is set.
 */
package com.pridelin.pridelin.download;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.StorageUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker thread that takes queued TaskInfo entries and starts one DownloadTask for each. A url can
 * sit in taskMap, queue, activeTasks, pendingList or failedList. Every change is announced with a
 * "com.pridelin.games.Download" broadcast whose "type" extra names the event.
 */
public final class DownloadTaskManager extends Thread {
	Context context;
	MyApplication app;
	RecordStore dao;

	/**
	 * Holds the TaskInfo of tasks suspended after an error, with at most one entry per url added
	 * by suspendTask; enqueue removes the matching entry again.
	 */
	private List failedList;
	/**
	 * Counted by failedCount and scanned by isInFailedList; stopTask and cancelTask skip their
	 * type 3 broadcast for urls found here.
	 */
	List pendingList;
	List activeTasks;
	/**
	 * Maps url to TaskInfo for every url that is queued or running, and isDownloading answers from
	 * it alone while it is non-null.
	 */
	private HashMap taskMap;
	/**
	 * One NotificationCompat.Builder per url, filled in by the listener's onStart and dropped by
	 * deleteDownload and abortTask.
	 */
	Map notificationBuilders;
	int activeCount = 0;

	long lastUpdateTime;

	private DownloadQueue queue;
	private final ExecutorService taskExecutor = Executors.newCachedThreadPool();
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs the
	 * manager, so posted installs run there.
	 */
	Handler handler = new Handler();

	private Boolean running = false;
	private Boolean paused = false;

	/**
	 * The TaskInfo of the task the run loop started most recently.
	 */
	TaskInfo currentDownload;

	public DownloadTaskManager(Context context) {
		this.context = context;

		app = MyApplication.getInstance();
		dao = RecordStore.getInstance(context);
		queue = new DownloadQueue(this);

		activeTasks = new ArrayList();
		pendingList = new ArrayList();
		failedList = new ArrayList();
		taskMap = new HashMap();
		notificationBuilders = new HashMap();
	}

	private synchronized void enqueue(TaskInfo taskInfo) {
		// A null entry or a url already in taskMap is ignored, so a url cannot be queued twice.
		if (taskInfo == null || isDownloading(taskInfo.url)) {
			return;
		}
		taskMap.put(taskInfo.url, taskInfo);
		queue.enqueue(taskInfo);
		Intent intent = new Intent("com.pridelin.games.Download");
		intent.putExtra("url", taskInfo.url);
		intent.putExtra("type", 6);
		context.sendBroadcast(intent);
		// Only the first failedList entry with the same url is removed, since suspendTask adds at
		// most one per url.
		for (int i = 0; i < failedList.size(); i++) {
			TaskInfo failed = (TaskInfo) failedList.get(i);
			if (failed.url.equals(taskInfo.url)) {
				failedList.remove(failed);
				break;
			}
		}

		NotificationCompat.Builder builder = (NotificationCompat.Builder) notificationBuilders
				.get(taskInfo.url);
		if (builder != null) {
			AppUtils.showDownloadFinishedNotification(context, taskInfo,
					R.string.resume_msg, true);
		}

		// The first enqueue starts the loop; later ones only clear paused so the loop stops
		// spinning.
		if (!isAlive()) {
			startLoop();
		} else if (paused) {
			paused = false;
		}

		lastUpdateTime = System.currentTimeMillis();
	}

	public void startLoop() {
		running = true;
		paused = false;
		try {
			// Thread.start throws IllegalThreadStateException when called a second time; it is
			// caught and printed here.
			start();
		} catch (IllegalThreadStateException e) {
			e.printStackTrace();
		}
	}

	public void saveInfo(TaskInfo taskInfo) {
		dao.saveDownload(taskInfo);
	}

	public synchronized void cancelTask(DownloadTask task) {
		if (task != null) {
			task.onCancelled();
			task.disableNotify();
			task.cancel(true);
			String url = task.getUrl();
			taskMap.remove(url);
			activeTasks.remove(task);
			TaskInfo taskInfo = app.getDownloadTask(url);
			// The builder looked up here is not used by this method.
			notificationBuilders.get(taskInfo.url);
			// Urls found in pendingList get no type 3 broadcast here.
			if (!isInFailedList(url)) {
				Intent intent = new Intent("com.pridelin.games.Download");
				intent.putExtra("type", 3);
				intent.putExtra("url", task.getUrl());
				context.sendBroadcast(intent);
			}
		}
	}

	public void addDownload(String url) {
		if (taskMap == null || activeTasks == null || queue == null || app == null || dao == null) {
			return;
		}

		if (!StorageUtils.isExternalMounted()) {
			Toast.makeText(context, R.string.error_sdcard, Toast.LENGTH_LONG).show();
			return;
		}

		if (!StorageUtils.isMounted()) {
			Toast.makeText(context,R.string.error_sdcard_space, Toast.LENGTH_LONG).show();
			return;
		}

		// The limit counts queued, running and pendingList entries: 60 queued, 3 running and 37
		// pending make 100, so the request is refused.
		if (totalCount() >= 100) {
			Toast.makeText(context, R.string.error_max_task, Toast.LENGTH_LONG).show();
			return;
		}

		TaskInfo info = app.getDownloadTask(url);
		enqueue(info);
	}

	public void pauseAndStop(boolean TaskINVALUE) {
		// paused makes the run loop spin before taking the next item, so nothing new starts while
		// stopAll clears the lists.
		paused = true;
		stopAll(TaskINVALUE);
	}

	public synchronized void detachTask(DownloadTask task) {
		if (activeTasks.contains(task)) {
			activeTasks.remove(task);
			taskMap.remove(task.getUrl());
			Intent intent = new Intent("com.pridelin.games.Download");
			intent.putExtra("type", 1);
			intent.putExtra("url", task.getUrl());
			context.sendBroadcast(intent);
		}
	}

	public boolean isRunning() {
		return running;
	}

	public synchronized boolean isDownloading(String url) {
		if (taskMap != null) {
			// taskMap is created in the constructor, so the scans of activeTasks, the queue and
			// pendingList below run only when taskMap is null.
			return taskMap.containsKey(url);
		}

		for (int i = 0; i < activeTasks.size(); i++) {
			DownloadTask aTask = (DownloadTask) activeTasks.get(i);
			if (aTask.getUrl().equals(url)) {
				return true;
			}
		}

		for (int i = 0; i < queue.size(); i++) {
			TaskInfo aTask = queue.getAt(i);
			if (aTask.url.equals(url)) {
				return true;
			}
		}

		for (int i = 0; i < pendingList.size(); i++) {
			TaskInfo pending = (TaskInfo) pendingList.get(i);
			if (pending.url.equals(url)) {
				return true;
			}
		}
		return false;
	}

	public synchronized void decrementActive() {
		activeCount--;
	}

	public synchronized void suspendTask(DownloadTask task) {
		// Tasks already removed from activeTasks, for example by cancelTask, are left alone and
		// get no failed broadcast.
		if (activeTasks.contains(task)) {
			boolean isFailed = true;
			for (int i = 0; i < failedList.size(); i++) {
				TaskInfo failed = (TaskInfo) failedList.get(i);
				if (failed.url.equals(task.getUrl())) {
					isFailed = false;
					break;
				}
			}
			if (isFailed) {
				TaskInfo t = app.getDownloadTask(task.getUrl());
				failedList.add(t);
			}

			activeTasks.remove(task);
			taskMap.remove(task.getUrl());
			Intent intent = new Intent("com.pridelin.games.Download");
			intent.putExtra("type", 9);
			intent.putExtra("url", task.getUrl());
			context.sendBroadcast(intent);
		}
	}

	public synchronized void deleteDownload(String url) {
		if (activeTasks == null || queue == null || app == null || dao == null || taskMap == null) {
			return;
		}

		TaskInfo taskInfo = app.getDownloadTask(url);
		if (taskInfo != null) {
			try {
				// Deleting the temporary and apk files and the stored record runs on its own
				// thread, so this locked method does not wait for file I/O.
				new FileCleanupTask(this, taskInfo).start();
			} catch (Exception localException) {
			}
		}

		for (int i = 0; i < activeTasks.size(); i++) {
			DownloadTask aTask = (DownloadTask) activeTasks.get(i);
			if (aTask != null && aTask.getUrl().equals(url)) {
				// This file is named from the url under StorageUtils.baseDir, while
				// FileCleanupTask removes files named from the title under downloadDir.
				File f = new File(StorageUtils.baseDir
						+ com.pridelin.pridelin.util2.AppUtils.getFileNameFromUrl(aTask.getUrl()));
				if (f.exists()) {
					f.delete();
				}
				aTask.onCancelled();
				abortTask(aTask);
				// For a running task the method returns here, so the queue, list, notification and
				// builder steps below run only for urls that were not active.
				return;
			}
		}

		for (int i = 0; i < queue.size(); i++) {
			TaskInfo aTask = queue.getAt(i);
			if (aTask != null && aTask.url.equals(url)) {
				queue.remove(aTask);
			}
		}

		for (int i = 0; i < pendingList.size(); i++) {
			TaskInfo aTask = (TaskInfo) pendingList.get(i);
			if (aTask != null && aTask.url.equals(url)) {
				pendingList.remove(aTask);
			}
		}

		for (int i = 0; i < failedList.size(); i++) {
			TaskInfo aTask = (TaskInfo) failedList.get(i);
			if (aTask != null && aTask.url.equals(url)) {
				failedList.remove(aTask);
			}
		}
		taskMap.remove(url);

		// The value fetched here is not used by this method.
		app.getDownloadTask(url);
		AppUtils.cancelNotification(context, url);
		notificationBuilders.remove(url);
		broadcastRemoved(url);
	}

	public synchronized void removeFromQueue(String url) {
		if (taskMap == null || activeTasks == null || queue == null || app == null || dao == null) {
			return;
		}

		for (int i = 0; i < activeTasks.size(); i++) {
			DownloadTask aTask = (DownloadTask) activeTasks.get(i);
			if (aTask != null && aTask.getUrl().equals(url)) {
				// The TaskInfo is written to the store before the task stops, so its progress
				// survives the pause.
				persistInfo(aTask.getUrl());
				stopTask(aTask);
				break;
			}
		}

		for (int i = 0; i < queue.size(); i++) {
			TaskInfo aTask = queue.getAt(i);
			if (aTask != null && aTask.url.equals(url)) {
				queue.remove(aTask);
				taskMap.remove(url);
				Intent intent = new Intent("com.pridelin.games.Download");
				intent.putExtra("type", 3);
				intent.putExtra("url", url);
				context.sendBroadcast(intent);
			}
		}
	}

	@Override
	public void run() {
		super.run();

		// The loop ends when running is false or when a started task has no TaskInfo in the
		// application's map.
		while (running) {
			// spin while the manager is paused
			while (paused) {
			}
			// takeNext blocks until a slot is free and an entry is queued, which keeps at most
			// three tasks running.
			TaskInfo taskInfo = queue.takeNext();
			DownloadTask task = null;
			try {
				String url = taskInfo.url;
				// Each task gets its own listener, all pointing back to this manager.
				DownloadListener downloadListener = new DownloadListener(this);

				TaskInfo info = (TaskInfo) app.getDownloadTasks().get(url);
				String title = null;
				if (info != null) {
					title = info.title;
				}
				task = new DownloadTask(context, url, StorageUtils.baseDir,
						title, downloadListener);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			// A malformed url leaves task null and the entry is dropped without a broadcast.
			if (task == null) {
				continue;
			}

			synchronized (this) {
				// The task joins activeTasks before it is executed, so takeNext counts it at once
				// and cancel or delete calls can find it.
				activeTasks.add(task);
			}
			currentDownload = (TaskInfo) app.getDownloadTasks().get(task.getUrl());

			if (currentDownload == null) {
				// break ends the whole loop and the thread, not just this entry.
				break;
			}
			currentDownload.status = 2;
			app.addListener(currentDownload);
			try {
				if (Build.VERSION.SDK_INT >= 11) {
					// A shared cached pool lets the tasks run side by side and reuses idle threads.
					task.executeOnExecutor(taskExecutor,new Void[0]);
				} else {
					task.execute(new Void[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized void stopAll(boolean TaskINVALUE) {
		if (taskMap == null || activeTasks == null || queue == null
				|| app == null || dao == null) {
			return;
		}

		while (queue.size() > 0) {
			TaskInfo task = queue.getAt(0);
			// When TaskINVALUE is true queued entries get status 5 and running ones are stopped
			// with the stopped message; when false they get status 3 and are stopped with the
			// pausing message.
			if (TaskINVALUE) {
				task.status = 5;
				app.addListener(task);
				String url = task.url;
				if (taskMap != null && activeTasks != null && queue != null
						&& app != null && dao != null) {
					for (int i = 0; i < activeTasks.size(); i++) {
						DownloadTask aTask = (DownloadTask) activeTasks.get(i);
						if (aTask != null && aTask.getUrl().equals(url)) {
							persistInfo(aTask.getUrl());
							stopTask(aTask);
							break;
						}
					}

					// Each pass removes the head entry, which shrinks the queue so the outer while
					// loop ends.
					for (int i = 0; i < queue.size(); i++) {
						TaskInfo queued = queue.getAt(i);
						if (queued != null && queued.url.equals(url)) {
							queue.remove(queued);
							taskMap.remove(url);
							Intent intent = new Intent("com.pridelin.games.Download");
							intent.putExtra("type", 3);
							intent.putExtra("url", url);
							context.sendBroadcast(intent);
						}
					}
				}
			} else {
				task.status = 3;
				app.addListener(task);
				removeFromQueue(task.url);
			}
		}
		// clear drops anything the per-url removals did not reach.
		queue.clear();

		while (activeTasks.size() > 0) {
			// Each branch removes the head task from activeTasks, so the loop goes through every
			// running task exactly once.
			DownloadTask task = (DownloadTask) activeTasks.get(0);
			String url = task.getUrl();
			TaskInfo taskInfo = app.getDownloadTask(url);
			if (TaskINVALUE) {
				taskInfo.status = 5;
				app.addListener(taskInfo);
				if (task != null) {
					task.onCancelled();
					task.disableNotify();
					task.cancel(true);
					String taskUrl = task.getUrl();
					taskMap.remove(taskUrl);
					activeTasks.remove(task);
					TaskInfo stopped = app.getDownloadTask(taskUrl);
					NotificationCompat.Builder builder = (NotificationCompat.Builder) notificationBuilders
							.get(stopped.url);
					if (builder != null) {
						if (Build.VERSION.SDK_INT < 11) {
							AppUtils.updateDownloadNotification(context, builder,
									stopped);
						} else {
							boolean foreground = MainActivity.isForeground();
							AppUtils.showDownloadFinishedNotification(context, stopped,
									foreground ? R.string.stopped_msg : R.string.stopped_background_msg, true);
						}
					}
					Intent intent = new Intent("com.pridelin.games.Download");
					intent.putExtra("type", 3);
					intent.putExtra("url", task.getUrl());
					context.sendBroadcast(intent);
				}
			} else {
				taskInfo.status = 3;
				app.addListener(taskInfo);
				stopTask(task);
			}
		}
	}

	private synchronized int pendingCount() {
		return queue.size();
	}

	private synchronized void abortTask(DownloadTask task) {
		String url = task.getUrl();
		if (activeTasks.contains(task)) {
			// The task is marked cancelled and its notifications are turned off, but task.cancel
			// is not called here.
			task.onCancelled();
			task.disableNotify();

			activeTasks.remove(task);
			taskMap.remove(url);
			// The notification is cancelled and the cached builder dropped, and type 4 tells
			// listeners the download was removed.
			AppUtils.cancelNotification(context, url);
			notificationBuilders.remove(url);
			app.getDownloadTask(url);
			Intent intent = new Intent("com.pridelin.games.Download");
			intent.putExtra("type", 4);
			intent.putExtra("url", task.getUrl());
			context.sendBroadcast(intent);
		}
	}

	private synchronized int activeTaskCount() {
		return activeTasks.size();
	}

	private synchronized void stopTask(DownloadTask task) {
		if (task != null) {
			task.onCancelled();
			task.disableNotify();
			// After this call the task is out of taskMap and activeTasks, so the url can be queued
			// again and the queue slot is free.
			task.cancel(true);
			String url = task.getUrl();
			taskMap.remove(url);
			activeTasks.remove(task);
			TaskInfo taskInfo = app.getDownloadTask(url);
			NotificationCompat.Builder builder = (NotificationCompat.Builder) notificationBuilders
					.get(taskInfo.url);

			if (builder != null) {
				if (Build.VERSION.SDK_INT < 11) {
					AppUtils.updateDownloadNotification(context, builder,
							taskInfo);
				} else {
					// On API 11 and above the notification switches to the pausing message instead
					// of showing progress.
					AppUtils.showDownloadFinishedNotification(context,
							taskInfo, R.string.pausing_msg, true);
				}
			}

			if (!isInFailedList(url)) {
				Intent intent = new Intent("com.pridelin.games.Download");
				intent.putExtra("type", 3);
				intent.putExtra("url", task.getUrl());
				context.sendBroadcast(intent);
			}
		}
	}

	private synchronized void broadcastRemoved(String url) {
		Intent intent = new Intent("com.pridelin.games.Download");
		intent.putExtra("type", 4);
		intent.putExtra("url", url);
		context.sendBroadcast(intent);
	}

	private synchronized int failedCount() {
		// Counts pendingList, not failedList.
		return pendingList.size();
	}

	private boolean isInFailedList(String url) {
		// Scans pendingList, not failedList.
		for (int i = 0; i < pendingList.size(); i++) {
			TaskInfo pending = (TaskInfo) pendingList.get(i);
			if (pending.url.equals(url)) {
				return true;
			}
		}
		return false;
	}

	private synchronized int totalCount() {
		// Sum of queue size, running tasks and pendingList size, used for the 100-entry limit in
		// addDownload.
		return pendingCount() + activeTaskCount() + failedCount();
	}

	private void persistInfo(String url) {
		// Writes the application's current TaskInfo for the url to the store.
		TaskInfo task = app.getDownloadTask(url);
		dao.saveDownload(task);
	}
}
