package com.pridelin.pridelin.fragment;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.member.GameListResponse;
import com.pridelin.pridelin.util2.VolleyErrorCodes;

import java.util.ArrayList;

/**
 * Handles list page responses for the fragment. Every path ends in onLoadFinished with the change
 * flag, error number and page, except the branch that queues another page.
 */
final class SampleAppDataListener implements ResponseListener {

	SampleAppDataListener(SampleAppListFragment f) {
		this.fragment = f;
	}

	final SampleAppListFragment fragment;

	@Override
	public final void onErrorResponse(VolleyError error) {
		boolean changed = false;
		int errno = VolleyErrorCodes.getErrorCode(error);
		fragment.onLoadFinished(changed, errno, 0);
		return;
	}

	@Override
	public final void onResponse(Object response) {
		boolean changed = false;
		GameListResponse gamesResp = (GameListResponse) response;
		int errno = gamesResp.errno;
		// Error numbers from 40000 up skip all list changes, but onLoadFinished still receives the
		// error number.
		if (errno < 40000) {
			if (gamesResp.noMore)
				fragment.markScrollListenerAttached();
			// When more than pageThreshold items remain, this page is held in pendingItems and the
			// next page loads before anything is shown. pendingItems is appended to here, not
			// replaced.
			if (!gamesResp.noMore && gamesResp.remaining > fragment.threshold) {
				if (fragment.pendingItems == null)
					fragment.pendingItems = new ArrayList<GameInfo>();
				fragment.pendingItems.addAll(gamesResp.data);
				fragment.pageIndex++;
				fragment.handler.postDelayed(fragment.loadRunnable, 0);
				return;
			}

			int newcount = gamesResp.data.size();
			
			// newcount counts pending plus fetched items. For example, 20 pending and 20 fetched
			// insert 40 rows at oldcount.
			if (newcount > 0 || (fragment.pendingItems != null && fragment.pendingItems.size() > 0)) {
				int oldcount = fragment.items.size();
				if (fragment.refresh)
					fragment.items.clear();
				if (fragment.pendingItems != null) {
					newcount += fragment.pendingItems.size();
					fragment.items.addAll(fragment.pendingItems);
					fragment.pendingItems.clear();
					fragment.pendingItems = null;
				}
				fragment.items.addAll(gamesResp.data);
				if (!fragment.refresh) {
					changed = true;

					if (newcount > 0)
						fragment.adapter.notifyItemRangeInserted(oldcount,
								newcount);
					else
						fragment.adapter.notifyDataSetChanged();
				} else {
					changed = true;
					fragment.adapter.notifyDataSetChanged();
				}
			} else {
				changed = true;
				fragment.adapter.notifyDataSetChanged();
			}

		}

		fragment.onLoadFinished(changed, errno, gamesResp.page);
	}
}
