package com.pridelin.pridelin.gamedownload;

/**
 * A later pull-to-refresh of GiftSubFragment loads the first page again.
 */
final class GiftRefreshTask implements Runnable {
	final GiftSubFragment fragment;

	GiftRefreshTask(GiftSubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null) {
			fragment.loadData();
		}
	}
}
