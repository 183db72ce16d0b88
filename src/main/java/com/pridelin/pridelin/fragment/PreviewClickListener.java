package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.ImageDetailActivity;

import java.util.ArrayList;

/**
 * The picker's preview button: the chosen pictures in the image pager, from the first.
 */
final class PreviewClickListener implements View.OnClickListener {
	final MultiImageSelectorFragment fragment;

	PreviewClickListener(MultiImageSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.selectedPaths.isEmpty()) {
			return;
		}
		ArrayList urls = new ArrayList();
		for (Object path : fragment.selectedPaths) {
			urls.add("file://" + path);
		}
		ImageDetailActivity.start(fragment.getActivity(), urls, 0);
	}
}
