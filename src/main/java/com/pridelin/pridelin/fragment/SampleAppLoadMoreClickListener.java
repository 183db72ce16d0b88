package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

final class SampleAppLoadMoreClickListener implements View.OnClickListener {

	final SampleAppListFragment fragment;

	SampleAppLoadMoreClickListener(SampleAppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// With a null or empty list the tap runs refreshList instead of paging.
		if (fragment.items == null || fragment.items.size() == 0) {
			fragment.refreshList();
			return;
		}
		if (fragment.hasError) {
			fragment.manualRefresh = true;
			LoadMoreTask task = new LoadMoreTask(fragment);
			// Taps run on the shared AsyncTask thread pool. executeOnExecutor needs API 11, so older
			// devices use execute.
			if (Build.VERSION.SDK_INT >= 11)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { "load_more" });
			else
				task.execute(new String[] { "load_more" });
			return;
		}
		// When hasError is false, the next page is queued through loadRunnable.
		fragment.handler.postDelayed(fragment.loadRunnable, 0);
	}
}
