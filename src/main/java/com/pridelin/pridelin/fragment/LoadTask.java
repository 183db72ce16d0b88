package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;

import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;

import java.util.ArrayList;

/**
 * A tab page of NewDynamicFragment from the stored news of its tab (LocalDataStore) where they
 * serve: the next pages while stored rows remain, and the first page when there is no network (the
 * list then reloads once the network is back). Otherwise the page is requested.
 */
final class LoadTask extends AsyncTask<Void, Void, ArrayList> {
	final NewDynamicFragment fragment;
	final String url;
	final boolean isFresh;
	final int offset;

	LoadTask(NewDynamicFragment fragment, String url, boolean isFresh) {
		this.fragment = fragment;
		this.url = url;
		this.isFresh = isFresh;
		this.offset = isFresh || fragment.adapter == null ? 0 : fragment.adapter.items.size();
	}

	@Override
	protected final ArrayList doInBackground(Void... params) {
		if (isFresh && AppUtils.isNetworkAvailable(fragment.context)) {
			return null;
		}
		return LocalDataStore.getInstance(fragment.context).loadNewsPage(fragment.index, offset);
	}

	@Override
	protected final void onPostExecute(ArrayList rows) {
		if (fragment.getView() == null) {
			return;
		}
		if (rows == null || rows.isEmpty()) {
			fragment.cacheEnabled = false;
			fragment.loadPage(url, isFresh);
			return;
		}
		if (isFresh) {
			fragment.adapter.setData(rows, null);
			fragment.reloadPending = true;
		} else {
			fragment.adapter.addData(rows);
		}
		fragment.cacheEnabled = true;
		fragment.setPage(((NewsInfo) rows.get(rows.size() - 1)).page);
		fragment.adapter.notifyDataSetChanged();
		fragment.onLoadResult(false);
		fragment.adapter.setFooterState(1);
	}
}
