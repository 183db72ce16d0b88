package com.pridelin.pridelin.download;

public interface DownloadListener2 {
	void onProgress(DownloadTask task);

	void onError(DownloadTask task, int errorState);

	void onStart(DownloadTask task);

	void onComplete(DownloadTask task);
}
