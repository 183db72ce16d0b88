package com.pridelin.pridelin;

import android.view.View;

import com.pridelin.pridelin.ctrl.HTML5WebView;

/**
 * The reader's web view pages: the progress bar shows while a page loads before the article is in.
 */
final class WebViewActionListener implements HTML5WebView.Listener {
	final NextNewsWebActivity activity;

	WebViewActionListener(NextNewsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(String url) {
		if (!activity.isLoaded) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onPageFinished(String url, String title) {
		if (activity.isLoaded) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
