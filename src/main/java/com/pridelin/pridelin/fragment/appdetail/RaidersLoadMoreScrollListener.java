/*
 * Scroll listener that starts loading the next page once the last adapter item becomes visible.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.support.v7.widget.RecyclerView;

/**
 * “加载更多”滚动监听器。
 * 
 */
final class RaidersLoadMoreScrollListener extends RecyclerView.OnScrollListener {
	/**
	 * 列表Fragment。
	 */
	final RaidersListFragment fragment;

	/**
	 * 滚动监听器。
	 * 
	 * @param fragment
	 *            列表Fragment。
	 */
	RaidersLoadMoreScrollListener(RaidersListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (fragment.adapter == null) {
			return;
		}

		int lastVisible = fragment.layoutManager.findLastVisibleItemPosition();
		int itemCount = fragment.adapter.getItemCount();
		// With 20 items the load starts when position 19 shows; the listener then removes itself,
		// so one scroll burst posts loadRunnable only once until it is set again.
		if (!fragment.noMoreData && itemCount > 0 && lastVisible >= itemCount - 1) {
			fragment.recyclerView.setOnScrollListener(null);

			fragment.handler.post(fragment.loadRunnable);
		}
	}
}
