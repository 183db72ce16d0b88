package com.pridelin.pridelin.gamedownload;

import android.app.Activity;
import android.view.View;

import com.pridelin.pridelin.sub.AppListAdapter;

/**
 * HotFragment's rows: a click opens the game's detail, a long click the fragment's menu.
 */
final class HotAppAdapter extends AppListAdapter {
	final HotFragment fragment;

	HotAppAdapter(HotFragment fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	protected void showMenu(View row) {
		fragment.showContextMenu(activity, row);
	}
}
