/*
 * Opens ListAppActivity for the stored category id, started from the fragment's current activity.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

/**
 * WebHomeFragmet's section header opens the section's category.
 */
final class HeaderClickListener implements View.OnClickListener {
	final WebHomeFragmet fragment;
	final long categoryId;
	final String title;

	HeaderClickListener(WebHomeFragmet fragment, long categoryId, String title) {
		this.fragment = fragment;
		this.categoryId = categoryId;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		ListAppActivity.start(fragment.getActivity(), categoryId);
	}
}
