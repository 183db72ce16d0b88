/*
 * Runs one upgrade download off the caller's thread, storing the url and start time on the
 * TestService before the service downloads.
 */
package com.pridelin.pridelin.ctrl;

import android.content.Intent;

/**
 * Downloads the upgrade named by the intent's "download_url" into TestService.appDirectory + ".apk".
 */
final class DownloadThread extends Thread {
	final TestService service;
	final Intent intent;

	DownloadThread(TestService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public void run() {
		service.downloadUrl = intent.getStringExtra("download_url");
		// Progress notifications from StatusHandler carry this start time.
		service.lastUpdateTime = System.currentTimeMillis();
		service.download(service.downloadUrl, TestService.appDirectory + ".apk");
	}
}
