/*
 * Drives WebViewActivity's loading, content and error views from WebView page events.
 * onReceivedError records in activity.errorOccurred whether one of the handled error codes
 * occurred. onPageFinished reads that flag to decide whether the error view may be hidden once
 * loading ends.
 */
package com.pridelin.pridelin.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridelin.pridelin.adapter.Logger;

final class WebErrorClient extends WebViewClient {
    final WebViewActivity activity;

    WebErrorClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // This always defers to the default decision, so links load inside the WebView unless the
        // base class says otherwise.
        if (super.shouldOverrideUrlLoading(webView, url)) {
            return true;
        }
        return false;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        activity.loadingView.setVisibility(View.GONE);
        activity.webContainer.setVisibility(View.VISIBLE);
        if (!activity.errorOccurred) {
            activity.errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Logger.warn("tag", "tree this is onReceivedError()");
        switch (errorCode) {
            // -8 is WebViewClient.ERROR_TIMEOUT and shows the error view in state 2.
            case -8:
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorView.setState(2);
                activity.errorOccurred = true;
                return;
            // -6 is ERROR_CONNECT and -2 is ERROR_HOST_LOOKUP, and both show state 1.
            case -6:
            case -2:
                activity.errorView.setState(1);
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorOccurred = true;
                return;
            // Any other error clears the flag and keeps the web content visible, so the next
            // onPageFinished hides the error view.
            default:
                activity.errorOccurred = false;
                activity.webContainer.setVisibility(View.VISIBLE);
                super.onReceivedError(webView, errorCode, description, failingUrl);
                return;
        }
    }
}
