/*
 * Receives a DownloadTask's start, progress, error and completion events.
 */
package com.pridelin.pridelin.download;

public interface DownloadTaskListener {
	void onProgress(DownloadTask task);

	void onError(DownloadTask task, int errorState);

	void onStart(DownloadTask task);

	void onComplete(DownloadTask task);
}
