/*
 * Shows a web page in an HTML5WebView below the shared toolbar, with loading and error views
 * around it. The URL, title and cookie flag arrive in the intent and are read before
 * super.onCreate, because the base class builds the toolbar and content views from them during
 * that call. createContentView clears all cookies, optionally appends the device id path to the
 * URL, and loads it. It also attaches the JavaScript bridge and the fullscreen and error helpers.
 * The header back button and the hardware back key both step back through web history before
 * closing. Lifecycle callbacks pause, resume, stop and tear down the web view.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.view.ErrorView;
import com.pridelin.pridelin.view.HTML5WebView;

public class WebViewActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Intent key for the page URL, used by both start and startForResult.
     */
    public static String EXTRA_URL = "EXTRA_URL";

    String url;

    HTML5WebView webView;

    RelativeLayout webContainer;

    View loadingView;

    ErrorView errorView;

    private boolean cookieEnabled;

    private String title = "";

    private RelativeLayout container;

    boolean errorOccurred = false;

    boolean fullscreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        url = getIntent().getStringExtra(EXTRA_URL);
        // super.onCreate still runs before finishing, since an activity that skips it fails at
        // creation.
        if (TextUtils.isEmpty(url)) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // These extras must be read here, before super.onCreate calls createToolbarView and
        // createContentView.
        cookieEnabled = getIntent().getBooleanExtra("_iscookie", false);
        title = getIntent().getStringExtra("_title");
        super.onCreate(savedInstanceState);
        // webView and errorView exist only after super.onCreate has run createContentView.
        webView.setDownloadListener(new WebDownloadListener(this));
        errorView.setOnRetryListener(new WebRetryListener(this));
    }

    public static void start(Activity context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra("_iscookie", false);
        intent.putExtra("_title", "");
        context.startActivity(intent);
    }

    /**
     * Opens the page for a result with request code 1002 and the cookie flag on, which adds the
     * device id to the URL.
     */
    public static void startForResult(Activity context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra("_title", title);
        intent.putExtra("_iscookie", true);
        context.startActivityForResult(intent, 1002);
    }

    // --------------------------------------------------------------------------------
    // implement super's method, create toolbar view
    // --------------------------------------------------------------------------------
    @Override
    public final View createToolbarView() {
        View toolbarView = View.inflate(self, R.layout.view_default_toolbar, null);
        View view = toolbarView.findViewById(R.id.header_iv_back);
        view.setOnClickListener(this);
        toolbarView.findViewById(R.id.share).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.header_right_text).setVisibility(View.GONE);
        TextView titleView = (TextView) toolbarView.findViewById(R.id.header_center_text);
        titleView.setText("" + title);
        return toolbarView;
    }

    // --------------------------------------------------------------------------------
    // implement super's method, create content view
    // --------------------------------------------------------------------------------
    @Override
    public final View createContentView() {
        View view = inflater.inflate(R.layout.activity_webview, null);
        container = (RelativeLayout) view.findViewById(R.id.container);
        webContainer = (RelativeLayout) view.findViewById(R.id.web_container);
        loadingView = view.findViewById(R.id.loadingView);
        errorView = (ErrorView) view.findViewById(R.id.errorView);
        errorView.findViewById(R.id.container).setBackgroundColor(Color.parseColor("#f6f6f6"));
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        webView = new HTML5WebView(self);
        RelativeLayout.LayoutParams webviewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webviewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        webContainer.addView(webView.getLayout(), webviewParams);

        // Each load starts from an empty cookie store: session cookies, expired cookies and then
        // all cookies are removed, and the change is synced.
        CookieSyncManager.createInstance(self);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除
        cookieManager.removeExpiredCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (cookieEnabled) {
            // Example: a URL ending in /news becomes /news/imei/<device id>/ before loading.
            url += "/imei/" + AppUtils.getDeviceId2(self) + "/";
        }
        webView.loadUrl(url);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts reach WebLoginBridge through the JavaScript object named "wst".
        webView.addJavascriptInterface(new WebLoginBridge(this), "wst");
        webView.setFullscreenListener(new FullscreenToggleListener(this));
        webView.setWebViewClient(new WebErrorClient(this));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_back:
                // Steps back through web history first and closes the screen only when there is no
                // earlier page.
                if (webView.canNavigateBack()) {
                    webView.navigateBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Loads a blank page and clears the history and form data before the view is destroyed.
        webView.loadUrl("about:blank");
        webView.removeAllViews();
        webView.clearHistory();
        webView.clearFormData();
        container.removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is consumed only when the web view can go back; otherwise default back
        // handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canNavigateBack()) {
            webView.navigateBack();// 回退键监听
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.pauseContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeContent();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Loading stops once the screen is no longer visible.
        webView.stopLoading();
    }

}
