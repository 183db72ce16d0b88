/*
 * Rebuilds the fragment's game list from the device records without the network. Each record is
 * replaced by the application2 lookup or, when that gives null, by AppUtils.getAppInfo. The list
 * is then sorted with OrderComparator. onPostExecute installs the result on the main thread and
 * lowers the pending flag set in the constructor.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;

import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.util2.OrderComparator;

import java.util.ArrayList;
import java.util.Collections;

public final class LocalAppsLoadTask extends AsyncTask {
	final MyNewGameFragment fragment;

	public LocalAppsLoadTask(MyNewGameFragment mynewgamefragment) {
		super();
		fragment = mynewgamefragment;
		fragment.pending = true;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		ArrayList arraylist = RecordStore.getInstance(fragment.context4)
				.listItems();
		for (int i = 0; i < arraylist.size(); i++) {
			AppItem appitem = (AppItem) arraylist.get(i);
			// The lookup is by the record's name. The fallback reads the name from the original
			// record again, because appitem has just been overwritten.
			appitem = fragment.application2.getAppInfo(appitem.name);
			if (appitem == null)
				appitem = AppUtils.getAppInfo(fragment.context4,
						((AppItem) arraylist.get(i)).name);
			arraylist.set(i, appitem);
		}

		Collections.sort(arraylist, new OrderComparator());
		return arraylist;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		ArrayList arraylist = (ArrayList) obj;
		super.onPostExecute(arraylist);
		// The fragment's list reference is replaced, not filled, and the adapter reads
		// fragment.games on each call, so it picks up the new list.
		fragment.games = arraylist;
		fragment.adapter.notifyDataSetChanged();
		fragment.pending = false;
	}
}
