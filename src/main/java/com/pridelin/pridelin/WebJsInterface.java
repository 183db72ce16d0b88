package com.pridelin.pridelin;

import android.webkit.JavascriptInterface;

/**
 * What the reader's page calls as "wst": a tap on picture N opens the image pager there.
 */
final class WebJsInterface {
	final NextNewsWebActivity activity;

	WebJsInterface(NextNewsWebActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public final void openImage(int index) {
		if (activity.images != null && index >= 0 && index < activity.images.size()) {
			ImageDetailActivity.start(activity, activity.images, index);
		}
	}

	/** The page has put the article in. */
	@JavascriptInterface
	public final void onLoaded() {
		NextNewsWebActivity.postWebViewTask(activity);
	}
}
