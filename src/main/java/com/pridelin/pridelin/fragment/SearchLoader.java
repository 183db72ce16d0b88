/*
 * Sends the list request for a URL, page and page size through
 * ImageRequestManager.addFilteredRequest when the fragment's handler runs it.
 */
package com.pridelin.pridelin.fragment;

import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;

final class SearchLoader implements Runnable {

	final SampleAppListFragment fragment;

	public SearchLoader(SampleAppListFragment fragment1, String u, int p, int s) {
		fragment = fragment1;
		this.url = u;
		this.page = p;
		this.pageSize = s;
	}

	String url;
	int page;
	int pageSize;

	@Override
	public final void run() {
		// clear is false only when the URL starts with apiBase followed by "search"; any other URL
		// passes true.
		boolean clear = !this.url.startsWith(new StringBuilder(
						String.valueOf(AppUtils.apiBase)).append("search").toString());

		// The returned request is kept in searchTask, and results go to fragment.loadCallback.
		fragment.pendingRequest = ImageRequestManager.getInstance(fragment.context)
				.addFilteredRequest(fragment.context, url, page, pageSize,
						fragment.loadCallback, clear, fragment.url);
	}
}
