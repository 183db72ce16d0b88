package com.pridelin.pridelin.gamedownload;

/**
 * After a refresh's request went out, the header shows the refresh time.
 */
final class NewsRefreshDoneRunnable implements Runnable {
	final LatestNewsFragment fragment;

	NewsRefreshDoneRunnable(LatestNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null) {
			fragment.listView.updateRefreshTime();
		}
	}
}
