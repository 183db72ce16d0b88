/*
 * Runnable that the listener posts to the manager's handler after a finished download; it calls
 * AppUtils.installApk with the manager's context and the stored apk path.
 */
package com.pridelin.pridelin.download;

import com.pridelin.pridelin.util2.AppUtils;

final class DeleteApkTask implements Runnable {
	final DownloadListener listener;
	private final String path;

	DeleteApkTask(DownloadListener listener, String path) {
		this.listener = listener;
		this.path = path;
	}

	@Override
	public final void run() {
		AppUtils.installApk(this.listener.owner.context, this.path);
	}
}
