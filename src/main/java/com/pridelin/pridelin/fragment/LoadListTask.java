/*
 * Loads and sorts the fragment's game list off the UI thread, then copies it into the fragment's
 * list and sets the progress view, empty view, action bar and moreEnabled flag to match the
 * result.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;

import java.util.ArrayList;

public final class LoadListTask extends
		AsyncTask<Object, Object, Object> {

	boolean cancelled;
	final NativeGameMangerFragment fragment;

	String message;

	public LoadListTask(final NativeGameMangerFragment fragment) {
		this.fragment = fragment;
		cancelled = false;
		message = "";
	}

	@Override
	protected final Object doInBackground(final Object... params) {

		// Runs on a background thread, so getGameList and sortWithoutNotify must not touch views.
		ArrayList<AppItem> list = fragment.getGameList();

		int sortMethod = AppUtils
				.getSortMethod(fragment.context);
		// Sorting here with the saved method means the list arrives already ordered, and the UI
		// thread only copies it.
		NativeGameMangerFragment.sortWithoutNotify(fragment, list, sortMethod);
		return list;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final ArrayList<AppItem> list = (ArrayList<AppItem>) result;
		super.onPostExecute(list);
		// A null result and an empty one are handled alike: the empty view shows and moreEnabled
		// becomes true.
		if (list != null && !list.isEmpty()) {
			fragment.progressView
					.setVisibility(View.GONE);
			fragment.loading = false;
			// The contents are replaced in place because NativeGameAdapter reads fragment.gameList
			// directly; clearing before addAll keeps no old rows.
			fragment.gameList.clear();
			fragment.gameList.addAll(list);
			fragment.adapter.notifyDataSetChanged();
			fragment.emptyView.setVisibility(View.GONE);
			fragment.mainActivity.updateActionBar(true, 1);
			fragment.moreEnabled = false;
		} else {
			fragment.mainActivity.updateActionBar(false, 1);
			fragment.progressView
					.setVisibility(View.GONE);
			fragment.loading = false;
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.moreEnabled = true;
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		fragment.loading = true;
		// The progress view shows only when nothing is listed yet, so a reload over an existing
		// list keeps the old rows on screen.
		if ((fragment.gameList == null || fragment.gameList.isEmpty())) {
			fragment.progressView
					.setVisibility(View.VISIBLE);
		}

		fragment.emptyView.setVisibility(View.GONE);
	}

}
