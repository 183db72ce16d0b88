package com.pridelin.pridelin.ctrl;

import android.view.ViewTreeObserver;

/**
 * Takes the refresh height of XListView from its header content once it is laid out.
 */
final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	HeaderLayoutListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.refreshHeight = listView.headerContent.getHeight();
		listView.headerContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
