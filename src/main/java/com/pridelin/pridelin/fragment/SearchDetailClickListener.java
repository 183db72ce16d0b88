/*
 * Opens the detail screen from the search list. The tag position indexes fragment.items, and that
 * ListItem's index then selects the GameInfo in fragment.apps, so the two lists are indexed
 * separately.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.activity.AppDetailActivity;
import com.pridelin.pridelin.member.GameInfo;

final class SearchDetailClickListener implements View.OnClickListener {

	final SearchAllFragment fragment;

	SearchDetailClickListener(SearchAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		int pos = Integer.valueOf(view.getTag().toString()).intValue();
		ListItem listItem = (ListItem) fragment.items.get(pos);
		GameInfo gameInfo = (GameInfo) fragment.apps.get(listItem.index);
		AppDetailActivity.launchByInfo(fragment.context, gameInfo);
	}
}
