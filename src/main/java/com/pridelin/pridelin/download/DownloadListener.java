/*
 * Receives a DownloadTask's start, progress, error and completion callbacks for one
 * DownloadTaskManager and turns each into changes on the shared TaskInfo kept by the application.
 * It also updates the per-url notification builders the manager caches and sends a
 * "com.pridelin.games.Download" broadcast. onStart sets status 2, and onProgress redraws the
 * notification only while that status holds. onError and onComplete hand the task back to the
 * manager (cancelTask, suspendTask or detachTask), which takes it out of activeTasks so a queue
 * slot frees up. Every callback reads and writes the manager's package-private fields directly.
 */
package com.pridelin.pridelin.download;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.util.AppUtils;

final class DownloadListener implements DownloadTaskListener {
	final DownloadTaskManager owner;

	DownloadListener(DownloadTaskManager manager) {
		this.owner = manager;
	}

	@Override
	public final void onProgress(DownloadTask task) {
		// The TaskInfo comes from the application's map keyed by url, so this listener, the
		// manager and any UI all see the same object.
		TaskInfo info = (TaskInfo) this.owner.app.getDownloadTasks().get(task.getUrl());
		if (info != null && this.owner.notificationBuilders != null) {
			NotificationCompat.Builder builder = (NotificationCompat.Builder) this.owner.notificationBuilders.get(info.url);
			// Only a running download (status 2, set in onStart) redraws its progress, so a
			// stopped or failed entry keeps its final notification.
			if (builder != null && info.status == 2) {
				if (Build.VERSION.SDK_INT < 11) {
					AppUtils.updateDownloadNotification(owner.context, builder, info);
				} else {
					builder.setProgress(100, AppUtils.getProgressPercent(info), false);
					((NotificationManager) this.owner.context.getSystemService("notification")).notify(info.url.hashCode(), builder.build());
				}
			}
		}
		if (info != null) {
			info.downloadedBytes = task.getDownloadedBytes();
			info.fileSize = task.getTotalSize();
			// The current speed is stored in resumeSize, so readers of that field get a speed
			// value here rather than a byte count.
			info.resumeSize = task.getSpeed();
			this.owner.app.addListener(info);
		}
		Intent intent = new Intent("com.pridelin.games.Download");
		intent.putExtra("type", 0);
		// With speed 120, 5000 bytes downloaded and a total of 10000, this extra reads "120kbps |
		// 5000 / 10000".
		intent.putExtra("process_speed", new StringBuilder(String.valueOf(task.getSpeed())).append("kbps | ").append(task.getDownloadedBytes()).append(" / ").append(task.getTotalSize()).toString());
		intent.putExtra("process_progress", new StringBuilder(String.valueOf(task.getPercent())).toString());
		intent.putExtra("url", task.getUrl());
		this.owner.context.sendBroadcast(intent);
	}

	@Override
	@SuppressLint("UseSparseArrays")
	public final void onError(DownloadTask task, int i) {
		// Code -1 skips all toasts and state changes and goes straight to suspendTask below.
		if (i != -1) {
			if (i == 0) {
				Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.expire), Toast.LENGTH_LONG).show();
			} else if (i == 1) {
				Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.error_cant_resume), Toast.LENGTH_LONG).show();
			} else if (i == 2) {
				Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.error_no_space), Toast.LENGTH_LONG).show();
			} else if (i == 3) {
				Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.error_cant_download), Toast.LENGTH_LONG).show();
			} else if (i == 4 || i == 6) {
				// drop the partial files so the download starts over
				TaskInfo info = (TaskInfo) this.owner.app.getDownloadTasks().get(task.getUrl());
				if (info != null) {
					// Both paths are built from downloadDir plus the title, so title "Foo" gives
					// downloadDir + "Foo.apk" and downloadDir + "Foo.tmp".
					String apkFile = new StringBuilder(String.valueOf(AppUtils.downloadDir)).append(info.title).toString();
					String apk = new StringBuilder(String.valueOf(apkFile)).append(".apk").toString();
					String temp = new StringBuilder(String.valueOf(apkFile)).append(".tmp").toString();
					com.pridelin.pridelin.util2.AppUtils.deleteFile(apk);
					com.pridelin.pridelin.util2.AppUtils.deleteFile(temp);
					info.downloadedBytes = 0;
					this.owner.app.addListener(info);
				}
				Intent intent = new Intent("com.pridelin.games.Download");
				intent.putExtra("type", 9);
				intent.putExtra("url", task.getUrl());
				this.owner.context.sendBroadcast(intent);
			}
			// Codes 2, 3, 4, 6 and other codes apart from 0, 1, 5 and -1 are stored as a failure
			// with error code 10035; codes 0, 1 and 5 go to the else branch as a stop with 10036.
			if (!(i == 0 || i == 1 || i == 5)) {
				TaskInfo info = this.owner.app.getDownloadTask(task.getUrl());
				if (info != null) {
					info.status = 5;
					info.state.errorCode = 10035;
					info.downloadedBytes = task.getDownloadedBytes();
					this.owner.dao.saveDownload(info);
					this.owner.app.addListener(info);
					NotificationCompat.Builder builder = (NotificationCompat.Builder) this.owner.notificationBuilders.get(info.url);
					if (builder != null) {
						AppUtils.showDownloadFinishedNotification(this.owner.context, info, R.string.failed_msg, true);
					}
				}
			} else {
				// The stopped message depends on whether MainActivity is in the foreground, so the
				// user sees either the normal or the background wording.
				TaskInfo info = this.owner.app.getDownloadTask(task.getUrl());
				if (info != null) {
					info.status = 5;
					info.state.errorCode = 10036;
					info.downloadedBytes = task.getDownloadedBytes();
					this.owner.dao.saveDownload(info);
					this.owner.app.addListener(info);
					NotificationCompat.Builder notiManager = (NotificationCompat.Builder) this.owner.notificationBuilders.get(info.url);
					if (notiManager != null) {
						boolean foreground = MainActivity.isForeground();
						AppUtils.showDownloadFinishedNotification(this.owner.context, info,
								foreground ? R.string.stopped_msg : R.string.stopped_background_msg, true);
					}
				}
				// cancelTask removes the task from activeTasks, so for code 0 the suspendTask call
				// below finds nothing and adds no failedList entry.
				this.owner.cancelTask(task);
			}
		}
		// For codes 1 and 5 the task stays out of failedList, because cancelTask already removed
		// it; the other codes (-1, 2, 3, 4, 6 and the rest) reach suspendTask, which records a
		// failedList entry only if the task is still active.
		if (i != 5 && i != 1) {
			this.owner.suspendTask(task);
		}
	}

	@Override
	public final void onStart(DownloadTask task) {
		TaskInfo info = this.owner.app.getDownloadTask(task.getUrl());
		// Status 2 is what onProgress checks before it redraws the notification.
		info.status = 2;
		final NotificationCompat.Builder notiManager;
		// A builder is created once per url and reused on later starts, so a resumed download
		// updates the same notification.
		if (!this.owner.notificationBuilders.containsKey(info.url)) {
			if (Build.VERSION.SDK_INT < 11) {
				notiManager = AppUtils.createBaseNotificationBuilder(this.owner.context);
				this.owner.notificationBuilders.put(info.url, notiManager);
			} else {
				notiManager = AppUtils.buildDownloadNotification(this.owner.context, info);
				this.owner.notificationBuilders.put(info.url, notiManager);
			}
		} else {
			notiManager = (NotificationCompat.Builder) this.owner.notificationBuilders.get(info.url);
		}
		if (notiManager != null) {
			if (Build.VERSION.SDK_INT < 11) {
				AppUtils.updateDownloadNotification(this.owner.context, notiManager, info);
			} else {
				notiManager.setProgress(100, AppUtils.getProgressPercent(info), false);
				if (Build.VERSION.SDK_INT >= 20) {
					Bitmap bitmap = BitmapFactory.decodeResource(this.owner.context.getResources(), R.drawable.loading);
					// The large icon is attached only above API 20.
					if (Build.VERSION.SDK_INT > 20) {
						notiManager.setLargeIcon(bitmap);
					}
				}
				((NotificationManager) this.owner.context.getSystemService("notification")).notify(info.url.hashCode(), notiManager.build());
			}
		}
		this.owner.app.addListener(info);
		this.owner.saveInfo(info);
		Intent intent = new Intent("com.pridelin.games.Download");
		intent.putExtra("url", task.getUrl());
		intent.putExtra("type", 2);
		// downcout is the number of running tasks plus the size of pendingList at the moment of
		// the broadcast.
		intent.putExtra("downcout", this.owner.activeTasks.size() + this.owner.pendingList.size());
		this.owner.context.sendBroadcast(intent);
	}

	@Override
	@SuppressLint("UseSparseArrays")
	public final synchronized void onComplete(DownloadTask task) {
		TaskInfo info = (TaskInfo) this.owner.app.getDownloadTasks().get(task.getUrl());
		if (info != null) {
			info.status = 4;
			info.timestamp = System.currentTimeMillis();
			NotificationCompat.Builder notiManager = (NotificationCompat.Builder) this.owner.notificationBuilders.get(info.url);
			if (notiManager != null) {
				AppUtils.showDownloadFinishedNotification(this.owner.context, info, R.string.download_msg, false);
			}
			// activeCount is raised once per completed download; decrementActive in the manager
			// lowers it.
			this.owner.activeCount++;
			this.owner.dao.saveDownload(info);
			this.owner.app.addListener(info);
			// detachTask takes the task out of activeTasks and taskMap, which lets the queue hand
			// out the next item and lets the same url be queued again.
			this.owner.detachTask(task);
			if (AppUtils.isAutoInstall(this.owner.context)) {
				// The apk path uses the same downloadDir plus title plus ".apk" pattern as the
				// error cleanup above.
				String path = new StringBuilder(String.valueOf(AppUtils.downloadDir)).append(info.title).append(".apk").toString();
				if (com.pridelin.pridelin.util2.AppUtils.fileExists(path)) {
					// The install runs 280 ms later on the handler's thread rather than inside
					// this callback.
					this.owner.handler.postDelayed(new DeleteApkTask(this, path), 280L);
				} else {
					// When auto-install is on but the apk file is missing, the record is dropped
					// from the store and from the application's map, so the entry disappears from
					// the list.
					this.owner.dao.deleteDownload(info.url);
					this.owner.app.getDownloadTasks().remove(info.url);
					Toast.makeText(this.owner.context, R.string.increment, Toast.LENGTH_SHORT).show();
				}
			}
			RecordStore.getInstance(this.owner.context).bumpDownloadCount(info);
			// Only entries without an icon url are passed to registerDownloadedApp.
			if (TextUtils.isEmpty(info.iconUrl)) {
				com.pridelin.pridelin.util2.AppUtils.registerDownloadedApp(this.owner.context, info);
			}
		}
	}
}
