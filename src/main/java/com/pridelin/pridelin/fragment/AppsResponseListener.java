/*
 * Merges one page of server-side data into the fragment's game list by matching item names. It
 * then refreshes the adapter and the empty view, and asks the fragment for the next page while the
 * owning LoadAppsTask reports more.
 */
package com.pridelin.pridelin.fragment;

import com.pridelin.pridelin.member.AppItem;

import java.util.ArrayList;

final class AppsResponseListener implements com.android.volley.Response.Listener {
	final LoadAppsTask task;
	private final int offset;

	AppsResponseListener(LoadAppsTask loadappstask, int i) {
		task = loadappstask;
		offset = i;
	}

	@Override
	public final void onResponse(Object obj) {
		ArrayList arraylist = (ArrayList) obj;
		if (arraylist != null && !arraylist.isEmpty()) {
			System.currentTimeMillis();
			// copy the server counts onto the matching local items
			for (int i = offset; i < task.fragment.games.size(); i++) {
				AppItem appitem = (AppItem) task.fragment.games.get(i);
				for (int j = 0; j < arraylist.size(); j++) {
					AppItem appitem1 = (AppItem) arraylist.get(j);
					if (appitem.name.equals(appitem1.name)) {
						appitem.timestamp = appitem1.timestamp;
						appitem.sortOrder = appitem1.sortOrder;
						appitem.count = appitem1.count;
						appitem.rank = appitem1.rank;
						// An item is flagged as gift when any of sortOrder, rank or count is
						// nonzero. NewGameAdapter shows the count row only for flagged items, e.g.
						// 0, 0, 3 sets gift and 0, 0, 0 clears it.
						if (appitem.sortOrder == 0 && appitem.rank == 0
								&& appitem.count == 0)
							appitem.gift = false;
						else
							appitem.gift = true;
						break;
					}
				}

			}

			task.fragment.adapter.notifyDataSetChanged();
			System.currentTimeMillis();
			task.fragment.updateEmptyView(false, false);
		} else {

			task.fragment.updateEmptyView(true, task.hasMore);
		}
		// hasMore and nextIndex were set by createData when this page was built, so paging
		// continues from where that page ended.
		if (task.hasMore)
			task.fragment.loadPage(task.nextIndex);
	}

}
