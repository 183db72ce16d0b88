package com.pridelin.pridelin.activity;

import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
			// On API 11 and up, each run creates a new single-thread pool for its task.
			if (Build.VERSION.SDK_INT >= 11) {
				ExecutorService pool = Executors.newFixedThreadPool(1);
				task.executeOnExecutor(pool,
						new String[] { action });
				pool.shutdown();
			} else {
				task.execute(new String[] { action });
			}
		}
	}
}
