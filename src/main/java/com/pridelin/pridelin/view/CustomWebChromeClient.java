/*
 * Chrome client for an HTML5WebView that moves custom views, such as full-screen video, into the
 * web view's customViewContainer and back. The view, its callback and the customViewHidden flag
 * are kept in the web view's fields. onShowCustomView hides the web view and shows the container.
 * onHideCustomView undoes this, then tells the page through the stored callback and the optional
 * CustomViewListener. It also asks the user about geolocation and passes page progress and title
 * to the web view's context, which must be an Activity.
 */
package com.pridelin.pridelin.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pridelin.pridelin.R;

final class CustomWebChromeClient extends WebChromeClient {
    private View loadingView;
    final HTML5WebView webView;

    private CustomWebChromeClient(final HTML5WebView webView) {
        this.webView = webView;
    }

    /**
     * The byte argument is unused; this constructor only makes the private one reachable within
     * the package.
     */
    CustomWebChromeClient(final HTML5WebView webView, final byte b) {
        this(webView);
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // The loading view is inflated on first use and reused for later videos.
        if (this.loadingView == null) {
            this.loadingView = LayoutInflater.from(this.webView.context).inflate(R.layout.video_loading_progress, null);
        }
        return this.loadingView;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback) {
        // Each way of closing the dialog answers the callback: OK grants, while Cancel or
        // cancelling the dialog denies. The last argument false means the answer is not kept for
        // later requests.
        new AlertDialog.Builder(this.webView.context)
                .setMessage(s + " wants to use your location")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        callback.invoke(s, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        callback.invoke(s, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        callback.invoke(s, false, false);
                    }
                })
                .show();
    }

    @Override
    public final void onHideCustomView() {
        // Returns early when no custom view is showing, so the stored callback is not called
        // twice.
        if (this.webView.customView == null) {
            return;
        }
        this.webView.customView.setVisibility(View.GONE);
        this.webView.customViewContainer.removeView(this.webView.customView);
        this.webView.customView = null;
        this.webView.customViewContainer.setVisibility(View.GONE);
        this.webView.customViewCallback.onCustomViewHidden();
        this.webView.setVisibility(View.VISIBLE);
        // After the web view is shown again, it goes back one history entry.
        this.webView.goBack();
        if (this.webView.customViewListener != null) {
            this.webView.customViewListener.onViewHidden();
        }
        this.webView.customViewHidden = true;
    }

    /**
     * Progress 0 to 100 is scaled to 0 to 10000, the range used by the window progress feature,
     * feature id 2.
     */
    @Override
    public final void onProgressChanged(final WebView webView, final int n) {
        ((Activity)this.webView.context).getWindow().setFeatureInt(2, n * 100);
    }

    @Override
    public final void onReceivedTitle(final WebView webView, final String title) {
        ((Activity)this.webView.context).setTitle(title);
    }

    @Override
    public final void onShowCustomView(final View view, final WebChromeClient.CustomViewCallback customViewCallback) {
        // A static check on HTML5WebView can turn custom views off; the request is then ignored
        // and the web view stays visible.
        if (HTML5WebView.shouldIgnoreCustomView()) {
            return;
        }
        this.webView.setVisibility(View.GONE);
        // The web view is hidden before this check. If a custom view is already showing, the new
        // one is turned down at once through its callback and the old one stays.
        if (this.webView.customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        this.webView.customViewContainer.addView(view);
        this.webView.customView = view;
        this.webView.customViewCallback = customViewCallback;
        this.webView.customViewContainer.setVisibility(View.VISIBLE);
        if (this.webView.customViewListener != null) {
            this.webView.customViewListener.onViewShown();
        }
        this.webView.customViewHidden = false;
    }
}
