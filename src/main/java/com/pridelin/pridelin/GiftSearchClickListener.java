package com.pridelin.pridelin;

import android.view.View;

/**
 * Opening GiftFragment's search box hides the other menu items.
 */
final class GiftSearchClickListener implements View.OnClickListener {
	final GiftFragment fragment;

	GiftSearchClickListener(GiftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.setSearching(true);
	}
}
