/*
 * Builds an explicit intent from the fragment's host activity to WebHomeActivity, puts the page
 * title under the EXTRA_TITLE extra, and starts it from that same activity.
 */
package com.pridelin.pridelin.gamedownload;

import android.content.Intent;
import android.view.View;

import com.pridelin.pridelin.sub.WebHomeActivity;

/**
 * The home page's game module opens the online games' home.
 */
final class GameModuleClickListener implements View.OnClickListener {
	final HomeFragmet fragment;

	GameModuleClickListener(HomeFragmet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), WebHomeActivity.class);
		intent.putExtra("EXTRA_TITLE", "网络游戏");
		fragment.getActivity().startActivity(intent);
	}
}
