/*
 * Turns TestService's download states into notification updates on the main looper; state 2 also
 * starts the upgrade install.
 */
package com.pridelin.pridelin.ctrl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
			// The percentage is held at 99 until state 2; e.g. 512 of 1024 bytes gives 50, and a
			// file size of 0 gives 0.
			int progress = service.fileSize > 0 ? (int) (service.downloadedBytes * 100L / service.fileSize) : 0;
			service.updateNotification(Math.min(progress, 99), false, service.lastUpdateTime);
			break;
		case 2:
			service.updateNotification(100, false, System.currentTimeMillis());
			service.isDownloading = true;
			TestService.installUpgrade(service);
			break;
		}
	}
}
