/*
 * A Runnable that SpecialSubjectFragment posts on its scrollHandler to start loading the next
 * subject page. It marks the load as started and builds the page url. When the url is not null, it
 * runs a LoadDataTask with that url, an empty second argument, the next page number and the page
 * size.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;
import android.os.Build;


final class SubjectLoadTask implements Runnable {
	final SpecialSubjectFragment fragment;

	SubjectLoadTask(SpecialSubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		SpecialSubjectFragment.onLoadStarted(this.fragment);
		// The page sent is one above currentPage; for example, currentPage 0 requests page 1.
		int currentPageNo = this.fragment.currentPage;
		String buildUrl = SpecialSubjectFragment.buildPageUrl(this.fragment);
		if (buildUrl != null) {
			LoadDataTask loadDataTask = new LoadDataTask(this.fragment);
			// API >= 3.0...
			if (Build.VERSION.SDK_INT >= 11) {
				// Each run uses the shared AsyncTask thread pool, so runs may still proceed in parallel.
				loadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
						new String[] { buildUrl, "", String.valueOf(currentPageNo + 1), String.valueOf(this.fragment.pageSize) });
			} else {
				// executeOnExecutor does not exist before API 11, so older systems use plain
				// execute.
				loadDataTask.execute(new String[] { buildUrl, "", String.valueOf(currentPageNo + 1), String.valueOf(this.fragment.pageSize) });
			}
		}
	}
}
