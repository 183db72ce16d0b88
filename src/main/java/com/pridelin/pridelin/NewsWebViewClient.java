package com.pridelin.pridelin;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Once the reader's page (css/head.html) has loaded the first time, the article is loaded into it.
 */
final class NewsWebViewClient extends WebViewClient {
	final NextNewsWebActivity activity;

	NewsWebViewClient(NextNewsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!activity.isFirstLoad) {
			return;
		}
		activity.isFirstLoad = false;
		if (TextUtils.isEmpty(activity.newsUrl)) {
			activity.progressBar.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
			return;
		}
		activity.loadNewsById(activity.newsUrl);
	}
}
