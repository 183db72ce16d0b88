package com.pridelin.pridelin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;

/**
 * Registered by DynamicFragment.onCreate. It reads and drives the fragment's package fields
 * directly.
 */
public class DynamicFragment$MyReceiver extends BroadcastReceiver {
	final DynamicFragment fragment;

	public DynamicFragment$MyReceiver(DynamicFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		String action = intent.getAction();
		if (action != null) {
			if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				if (AppUtils.isNetworkAvailable(fragment.context)) {
					if (fragment.adapter != null) {
						if (fragment.adapter.isEmpty()
								|| fragment.needsRefresh) {
							// Removing the queued message first leaves at most one pending message
							// 16.
							fragment.handler
									.removeMessages(16);
							fragment.handler
									.sendEmptyMessage(16);
						}
						// 列表已有数据时，若已滚动到底部则继续加载下一页
						if (!fragment.adapter.isEmpty()) {

							fragment.adapter.notifyDataSetChanged();
							// True when the last visible row is the footer row. With 20 items and
							// one banner header, that row is position 21.
							boolean isLast = (fragment.listView
									.getLastVisiblePosition() == fragment.adapter
									.getCount() + fragment.listView
									.getHeaderViewsCount());
							if (isLast
									&& fragment.footer.getState() == 1) {
								fragment.loadNextPage();
							}
							Log.e("tag", "tree thsis is isLast:" + isLast
									+ " state:" + fragment.footer.getState());
						}
						fragment.setLoadingVisible(false);
					}

				} else {
					// When offline with pages still to load, the parent's loading indicator is
					// shown.
					if (fragment.adapter != null && !fragment.endReached)
						fragment.setLoadingVisible(true);
				}
			} else if (action.equals("com.pridelin.you.article.update")) {
				// Marks the row read only when the sender's _index matches this fragment's index.
				// A missing _pos arrives as -1 and is ignored.
				int pos = intent.getIntExtra("_pos", -1);
				if (pos != -1)
					if (!fragment.isSearch && fragment.adapter != null
							&& fragment.listView != null) {
						int cIndex = intent.getIntExtra("_index",
								-1);
						if (cIndex == fragment.index)
							fragment.adapter.markAsRead(pos, fragment.listView);
					}
			} else if (action.equals("com.pridelin.you.fav.article.update")) {
				long id = intent.getLongExtra("_id", 0);
				boolean isRemove = intent.getBooleanExtra("_isRemove", false);

				// Removes only the first row with a matching serverId, then shows the error view
				// if the list is empty. Any other favorite change reloads the list from the start.
				if (isRemove) {
					for (int i = 0; i < fragment.adapter.getCount(); i++) {
						NewsInfo info = fragment.adapter.getNews(i);
						if (info != null && info.serverId == id) {
							fragment.adapter.removeItem(i);
							fragment.adapter.notifyDataSetChanged();
							break;
						}
					}
					if (fragment.adapter.isEmpty()) {
						fragment.errorView.setVisibility(View.VISIBLE);
						fragment.errorView.setState(3);
						fragment.loadingView.setVisibility(View.GONE);
					}
				} else {
					fragment.refresh();
				}
			}
		}
	}
}
