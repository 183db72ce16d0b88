/*
 * Opens the picture at the stored index of appInfo.pictures in WebViewActivity. The index is fixed
 * when the listener is made.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

/**
 * A screenshot of DetailFragment opens its large picture.
 */
final class ScreenshotClickListener implements View.OnClickListener {
	final DetailFragment fragment;
	final int index;

	ScreenshotClickListener(DetailFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		WebViewActivity.launch(fragment.getActivity(), (String) fragment.appInfo.pictures.get(index));
	}
}
