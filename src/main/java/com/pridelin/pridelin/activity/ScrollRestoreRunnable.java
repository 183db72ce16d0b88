package com.pridelin.pridelin.activity;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.adapter.CacheEntry;

/**
 * Posted when an article is shown, so the saved reading position (kept on leaving) is applied once
 * the page has been laid out.
 */
final class ScrollRestoreRunnable implements Runnable {
	final NewsWebActivity activity;

	ScrollRestoreRunnable(NewsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CacheEntry entry = MyApplication.getInstance().getListener(activity.newsInfo.summary);
		if (entry != null && activity.webView != null) {
			activity.webView.scrollTo(0, entry.value);
		}
	}
}
