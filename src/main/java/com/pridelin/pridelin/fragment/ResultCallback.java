package com.pridelin.pridelin.fragment;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.member.GroupData;
import com.pridelin.pridelin.utils.RequestCallback;

/**
 * A news page for NewDynamicFragment (a GroupData: games the rows, gifts the slides, gameTotal the
 * page, hasNext): a refresh replaces the rows, a next page adds to them. A failure shows the error
 * view on an empty list, else the footer's retry.
 */
final class ResultCallback implements RequestCallback {
	final NewDynamicFragment fragment;
	final boolean isRefresh;

	ResultCallback(NewDynamicFragment fragment, boolean isRefresh) {
		this.fragment = fragment;
		this.isRefresh = isRefresh;
	}

	@Override
	public final void onResponse(Object response) {
		if (fragment.getView() == null) {
			return;
		}
		GroupData data = (GroupData) response;
		if (data == null) {
			onErrorResponse(null);
			return;
		}
		fragment.noMore = !data.hasNext;
		fragment.setPage(data.gameTotal);
		fragment.reloadPending = false;
		if (isRefresh) {
			fragment.adapter.setData(data.games, data.gifts);
		} else if (data.games != null) {
			fragment.adapter.addData(data.games);
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.onLoadResult(fragment.adapter.isEmpty());
		fragment.adapter.setFooterState(fragment.noMore ? 3 : 1);
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		if (fragment.getView() == null) {
			return;
		}
		fragment.reloadPending = true;
		if (fragment.adapter.isEmpty()) {
			fragment.onLoadResult(true);
		} else {
			NewDynamicFragment.stopLoading(fragment);
			fragment.adapter.setFooterState(2);
		}
	}
}
