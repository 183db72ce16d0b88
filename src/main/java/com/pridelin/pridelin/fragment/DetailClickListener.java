/*
 * Opens the detail screen for a tapped row by parsing the position string that AppListAdapter
 * stored in the view's tag and indexing the fragment's items with it.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.activity.AppDetailActivity;
import com.pridelin.pridelin.member.GameInfo;

final class DetailClickListener implements View.OnClickListener {

	final SampleAppListFragment fragment;

	DetailClickListener(SampleAppListFragment fragment1) {
		this.fragment = fragment1;
	}

	@Override
	public final void onClick(View view) {
		int position = Integer.valueOf(view.getTag().toString()).intValue();
		GameInfo info = (GameInfo) fragment.items.get(position);
		AppDetailActivity.launchByInfo(fragment.context, info);
	}
}
