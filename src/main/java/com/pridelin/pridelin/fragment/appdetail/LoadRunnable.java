/*
 * Runnable posted to start loading the next page: it marks the load as started on the fragment,
 * asks the adapter for the page URL and queues a cached request whose response goes to
 * fragment.listener.
 */
package com.pridelin.pridelin.fragment.appdetail;

import com.pridelin.pridelin.util2.ImageRequestManager;

final class LoadRunnable implements Runnable {

	final RaidersListFragment fragment;

	LoadRunnable(RaidersListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		RaidersListFragment.onLoadStart(fragment);
		RaidersListAdapter adapter = (RaidersListAdapter) fragment.adapter;
		String url = adapter.buildPageUrl();
		fragment.requestQueue = ImageRequestManager.getInstance(fragment.context).addCachedRequest(url, fragment.listener);
	}

}
