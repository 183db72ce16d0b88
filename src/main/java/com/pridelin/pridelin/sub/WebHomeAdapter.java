/*
 * Differs from AppListAdapter only in showMenu, which opens the app's detail through the fragment.
 * LoadCallback feeds it with setData.
 */
package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.view.View;

/**
 * WebHomeFragmet's online games.
 */
final class WebHomeAdapter extends AppListAdapter {
	final WebHomeFragmet fragment;

	WebHomeAdapter(WebHomeFragmet fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	protected void showMenu(View row) {
		fragment.showAppDetail(row);
	}
}
