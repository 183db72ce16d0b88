package com.pridelin.pridelin.ctrl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pridelin.pridelin.service.CheckUpdateService;

import java.io.File;

/**
 * Turns TestService's download states (-1 failed, 0 started, 1 progress, 2 done) into its notification.
 */
final class StatusHandler extends Handler {
	final TestService service;

	StatusHandler(TestService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			service.updateNotification(0, true, System.currentTimeMillis());
			service.isDownloading = true;
			break;
		case 0:
		case 1:
			int progress = service.fileSize > 0 ? (int) (service.downloadedBytes * 100L / service.fileSize) : 0;
			service.updateNotification(Math.min(progress, 99), false, service.lastUpdateTime);
			break;
		case 2:
			service.updateNotification(100, false, System.currentTimeMillis());
			service.isDownloading = true;
			// As on the notification's install: a file not signed as this app is dropped.
			if (!CheckUpdateService.hasSameSignature(service, TestService.appDirectory + ".apk")) {
				new File(TestService.appDirectory + ".apk").delete();
			}
			TestService.installApk(service, TestService.appDirectory + ".apk");
			break;
		}
	}
}
