package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;

import com.pridelin.pridelin.cache.RecordStore;

import java.util.List;

/**
 * Appends stored download records after the rows already shown.
 */
final class CacheLoadTask extends AsyncTask {

	CacheLoadTask(SampleAppListFragment fragment1) {
		this.fragment = fragment1;
	}

	final SampleAppListFragment fragment;
	int page;
	
	@Override
	protected final Object doInBackground(Object[] params) {
		Integer[] integers = (Integer[]) params;
		page = integers[0].intValue();
		int offset = 0;
		if (fragment.items != null)
			offset = fragment.items.size();
		return RecordStore.getInstance(fragment.context).listEntries(offset);
	}

	@Override
	protected final void onPostExecute(Object resp) {
		List items = (List) resp;
		if (items == null) {
			fragment.onLoadFinished(false, 0, 1);
		} else {
			// Fewer than 10 records triggers markScrollListenerAttached, the same call other loaders make when
			// the response reports no more data.
			if (items.size() < 10) {
				fragment.markScrollListenerAttached();
			}
			fragment.items.addAll(items);
			fragment.adapter.notifyDataSetChanged();
			items.clear();
			fragment.onLoadFinished(true, 0, 1);
		}
		super.onPostExecute(resp);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// onLoadStarted runs on the main thread before the background read starts.
		fragment.onLoadStarted();
	}

}
