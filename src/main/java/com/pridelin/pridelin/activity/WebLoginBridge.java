/*
 * Exposed to page JavaScript. loginSucces hands the user JSON to a LoginResultRunnable on the UI
 * thread, because JavaScript interface calls arrive on a background thread.
 */
package com.pridelin.pridelin.activity;

import android.webkit.JavascriptInterface;

final class WebLoginBridge {
    final WebViewActivity activity;

    WebLoginBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void loginSucces(String userJson) {
        activity.runOnUiThread(new LoginResultRunnable(this, userJson));
    }
}
