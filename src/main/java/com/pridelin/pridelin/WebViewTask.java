package com.pridelin.pridelin;

import android.view.View;

/**
 * Runs on the reader's web view thread: puts the article in (when built with its script), and marks
 * the article shown, which drops the progress bar.
 */
final class WebViewTask implements Runnable {
	final NextNewsWebActivity activity;
	final String script;

	WebViewTask(NextNewsWebActivity activity) {
		this(activity, null);
	}

	WebViewTask(NextNewsWebActivity activity, String script) {
		this.activity = activity;
		this.script = script;
	}

	@Override
	public final void run() {
		if (script != null) {
			activity.webView.loadUrl(script);
		}
		activity.isLoaded = true;
		activity.progressBar.setVisibility(View.GONE);
	}
}
