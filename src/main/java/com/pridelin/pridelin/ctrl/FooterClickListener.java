package com.pridelin.pridelin.ctrl;

import android.view.View;

/**
 * A click on the XListView footer loads more.
 */
final class FooterClickListener implements View.OnClickListener {
	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
