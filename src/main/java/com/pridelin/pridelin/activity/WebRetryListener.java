/*
 * Retry handler: shows the loading view, reloads activity.url and clears the error flag. It hides
 * both the error view and the web container until WebErrorClient.onPageFinished shows the
 * container again.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

final class WebRetryListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebRetryListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.webView.loadUrl(activity.url);
        activity.errorOccurred = false;
        activity.errorView.setVisibility(View.GONE);
        activity.webContainer.setVisibility(View.INVISIBLE);
    }
}
