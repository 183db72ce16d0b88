/*
 * Tracks page loading on WebViewActivity: loaded is false from page start until the page finishes.
 * A finished page's non-null title replaces the action bar title when an action bar exists.
 */
package com.pridelin.pridelin.sub;

import com.pridelin.pridelin.ctrl.HTML5WebView;

/**
 * A loaded page's title becomes WebViewActivity's title.
 */
final class WebPageListener implements HTML5WebView.Listener {
	final WebViewActivity activity;

	WebPageListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(String url) {
		activity.loaded = false;
	}

	@Override
	public void onPageFinished(String url, String title) {
		activity.loaded = true;
		if (title != null && activity.getSupportActionBar() != null) {
			activity.getSupportActionBar().setTitle(title);
		}
	}
}
