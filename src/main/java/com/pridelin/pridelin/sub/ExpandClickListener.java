package com.pridelin.pridelin.sub;

import android.view.View;

/**
 * DetailFragment's expand button shows the whole introduction, or its first lines again.
 */
final class ExpandClickListener implements View.OnClickListener {
	static final int COLLAPSED_LINES = 5;
	final DetailFragment fragment;
	boolean expanded;

	ExpandClickListener(DetailFragment fragment) {
		this.fragment = fragment;
		fragment.introText.setMaxLines(COLLAPSED_LINES);
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		fragment.introText.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
		fragment.expandButton.setRotation(expanded ? 180 : 0);
	}
}
