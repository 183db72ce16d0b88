package com.pridelin.pridelin.sub;

import android.webkit.JavascriptInterface;

/**
 * What WebViewActivity's pages may call as window.wst: close() closes the page.
 */
final class JsInterface {
	final WebViewActivity activity;

	JsInterface(WebViewActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void close() {
		activity.finish();
	}
}
