/*
 * Handles a subject page response for SpecialSubjectFragment; every path except a parked page ends
 * in onLoadFinished. A reply with errno below 40000 is merged into the fragment's items. Pages
 * flagged by skipCount are collected in extraItems over several chained requests and then added
 * together with the next shown page, after which the adapter gets either a range insert or a full
 * change. A reply with errno 40000 or above changes no rows but still reports success.
 */
package com.pridelin.pridelin.fragment;

import com.pridelin.pridelin.member.BannerListResult;
import com.pridelin.pridelin.util2.VolleyErrorCodes;

import java.util.ArrayList;

final class SubjectResponseListener implements ResponseListener {
	final SpecialSubjectFragment fragment;

	SubjectResponseListener(SpecialSubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(com.android.volley.VolleyError volleyError) {
		int error = VolleyErrorCodes.getErrorCode(volleyError);
		// Failure reports false, the Volley error code and page 0.
		SpecialSubjectFragment.onLoadFinished(this.fragment, false, error, 0);
	}

	@Override
	public final void onResponse(Object arg) {
		BannerListResult result = (BannerListResult) arg;
		if (result.errno < 40000) {//说明刷新成功
			if (result.noMore) {
				SpecialSubjectFragment.markScrollListenerSet(this.fragment);
			}
			// When skipCount exceeds preloadCount, this page is parked in extraItems and the next
			// page is fetched at once. The items are added to any list already parked.
			if (!result.noMore && result.skipCount > this.fragment.preloadCount) {//还有更多数据
				if (this.fragment.extraItems == null) {
					this.fragment.extraItems = new ArrayList();
				}
				this.fragment.extraItems.addAll(result.items);
				// currentPage moves on because the parked page counts as loaded, and loadTask
				// requests currentPage + 1.
				this.fragment.currentPage++;
				this.fragment.scrollHandler.postDelayed(this.fragment.loadTask, 0);
				// Returning here skips onLoadFinished, so only the last page of a chain reports
				// completion.
				return;
			}
			// 正常刷新
			this.fragment.pageSize = result.pageSize;
			int visibleItemsCount = result.items.size();
			if (visibleItemsCount > 0 || this.fragment.extraItems != null && this.fragment.extraItems.size() > 0) {
				int itemCount = this.fragment.items.size();
				// On refresh the old rows are dropped, and the insert range starts at 0.
				if (this.fragment.refreshing) {
					this.fragment.items.clear();
					itemCount = 0;
				}
				if (this.fragment.extraItems != null) {
					// The insert count covers parked and new items; for example, 10 parked and 5
					// new rows are inserted as 15 rows from the old end.
					visibleItemsCount += this.fragment.extraItems.size();
					this.fragment.items.addAll(this.fragment.extraItems);
					this.fragment.extraItems.clear();
					this.fragment.extraItems = null;
				}
				this.fragment.items.addAll(result.items);
				if (this.fragment.refreshing) {
					this.fragment.adapter.notifyDataSetChanged();
				} else if (visibleItemsCount > 0) {
					this.fragment.adapter.notifyItemRangeInserted(itemCount, visibleItemsCount);
				} else {
					this.fragment.adapter.notifyDataSetChanged();
				}
			} else {
				// With no rows from this page or from parked pages, the adapter is still told to
				// redraw.
				this.fragment.adapter.notifyDataSetChanged();
			}
		}
		// Success passes the page number from the reply.
		SpecialSubjectFragment.onLoadFinished(this.fragment, true, 0, result.page);
	}
}
