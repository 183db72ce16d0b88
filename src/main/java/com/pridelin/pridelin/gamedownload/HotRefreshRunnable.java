package com.pridelin.pridelin.gamedownload;

/**
 * A later pull-to-refresh of HotFragment fetches the first page again.
 */
final class HotRefreshRunnable implements Runnable {
	final HotFragment fragment;

	HotRefreshRunnable(HotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null) {
			fragment.fetchFirstPage();
		}
	}
}
