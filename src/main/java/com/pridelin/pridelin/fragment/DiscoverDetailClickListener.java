/*
 * Opens the app detail screen for the GameInfo stored as the clicked view's tag; a view with no
 * tag does nothing.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.activity.AppDetailActivity;
import com.pridelin.pridelin.member.GameInfo;

final class DiscoverDetailClickListener implements View.OnClickListener {

	final DiscoverFragment fragment;

	DiscoverDetailClickListener(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		GameInfo info = (GameInfo) v.getTag();
		if (info != null)
			AppDetailActivity.launchByInfo(fragment.context, info);
	}
}
