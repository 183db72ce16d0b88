package com.pridelin.pridelin.gamedownload;

/**
 * A later pull-to-refresh of LatestNewsFragment loads the first page again.
 */
final class NewsRefreshRunnable implements Runnable {
	final LatestNewsFragment fragment;

	NewsRefreshRunnable(LatestNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null) {
			fragment.loadData();
		}
	}
}
