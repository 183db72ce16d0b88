/*
 * Shows one web page full screen in an HTML5WebView. launch puts the URL in an intent extra, and
 * onCreate finishes at once when it is missing. Otherwise it loads the page without cache or zoom
 * controls and adds a page listener and, on newer platforms, the "wst" JavaScript bridge. The back
 * key and up button first close a custom view shown by the page before leaving. Pause and resume
 * are forwarded to the web view by reflection; stop halts loading, and destroy switches to a blank
 * page.
 */
package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;

import com.pridelin.pridelin.ctrl.HTML5WebView;

import java.lang.reflect.InvocationTargetException;

public class WebViewActivity extends ActionBarActivity {
	/**
	 * The same key is used by launch to write the URL and by onCreate to read it.
	 */
	public static String extraUrl = "EXTRA_URL";
	String url;
	HTML5WebView webView;
	boolean loaded = false;

	public static void launch(Activity activity, String url) {
		Intent intent = new Intent();
		intent.setClass(activity, WebViewActivity.class);
		intent.putExtra(extraUrl, url);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("");

		url = getIntent().getStringExtra(extraUrl);
		// TextUtils.isEmpty is true for both a missing (null) extra and an empty string, and
		// either case finishes the activity without creating a web view.
		if (TextUtils.isEmpty(url)) {
			finish();
		} else {
			webView = new HTML5WebView(this);
			setContentView(webView.getContainerLayout());
			webView.loadUrl(url);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Before API 17 a page could reach any method of the bridge through reflection.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.addJavascriptInterface(new JsInterface(this), "wst");
			}
			webView.setListener(new WebPageListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		// The web view is not created when no URL was passed
		if (webView != null) {
			// Loading a blank page replaces the current one, so its scripts and media stop before
			// the activity goes away.
			webView.loadUrl("about:blank");
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page shows a custom view, back only closes that view and consumes the key;
		// otherwise the default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.isCustomViewShowing()) {
			webView.hideCustomView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up button follows the same rule as the back key: close the custom view first and
			// leave only on a later press.
			if (webView.isCustomViewShowing()) {
				webView.hideCustomView();
				return true;
			}
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// getMethod finds the public onPause of the web view's class or its parents. Each
			// failure is only printed, so pausing never throws from here.
			webView.getClass().getMethod("onPause")
					.invoke(webView, (Object[]) null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// This mirrors onPause: the web view's public onResume is called by reflection, and
			// failures are only printed.
			webView.getClass().getMethod("onResume")
					.invoke(webView, (Object[]) null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Any page load still running is halted once the activity is no longer visible.
		webView.stopLoading();
	}

}
