/*
 * Opens GridActivity with a fixed title and the recommend endpoint's address.
 */
package com.pridelin.pridelin.gamedownload;

import android.view.View;

import com.pridelin.pridelin.sub.GridActivity;

/**
 * The home page's recommend module opens the recommended games.
 */
final class RecommendModuleClickListener implements View.OnClickListener {
	final HomeFragmet fragment;

	RecommendModuleClickListener(HomeFragmet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// getActivity() is passed as it is and is not checked for null here.
		GridActivity.start(fragment.getActivity(), "推荐", "http://api.example/app/app/recommend/");
	}
}
