package com.pridelin.pridelin.ctrl;

/**
 * Pull-to-refresh and load-more events of XListView.
 */
public interface OnLoadListener {

	void onRefresh();

	void onLoadMore();

	default void onPullStart() {
	}

	default void onLoadMoreComplete() {
	}

	default void onLoadFinished() {
	}
}
