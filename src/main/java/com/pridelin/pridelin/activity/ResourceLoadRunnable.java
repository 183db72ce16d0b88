package com.pridelin.pridelin.activity;

import android.os.AsyncTask;
import android.os.Build;

final class ResourceLoadRunnable implements Runnable {
	private final AppDetailActivity activity;

	ResourceLoadRunnable(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 显示加载动画
		activity.showLoading();
		String action = activity.url;
		// With no url, the loading animation stays shown and no task runs.
		if (action != null) {
			AppDetailLoadTask task = new AppDetailLoadTask(activity);
			// On API 11 and up, the task runs on the shared AsyncTask thread pool.
			if (Build.VERSION.SDK_INT >= 11) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { action });
			} else {
				task.execute(new String[] { action });
			}
		}
	}
}
