package com.pridelin.pridelin.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A WebView in a container layout that can show a page's full-screen (HTML5 video) view over itself,
 * and tells a Listener when pages start and finish.
 */
public class HTML5WebView extends WebView {

	/** What the host hears of the pages. */
	public interface Listener {
		void onPageStarted(String url);

		void onPageFinished(String url, String title);
	}

	FrameLayout containerLayout;
	FrameLayout customViewContainer;
	View customView;
	WebChromeClient.CustomViewCallback customViewCallback;
	Listener listener;

	public HTML5WebView(Context context) {
		super(context);
		containerLayout = new FrameLayout(context);
		containerLayout.setBackgroundColor(0xffffffff);
		containerLayout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		customViewContainer = new FrameLayout(context);
		customViewContainer.setVisibility(View.GONE);
		containerLayout.addView(customViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (listener != null) {
					listener.onPageStarted(url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (listener != null) {
					listener.onPageFinished(url, view.getTitle());
				}
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				if (customView != null) {
					callback.onCustomViewHidden();
					return;
				}
				customView = view;
				customViewCallback = callback;
				customViewContainer.addView(view);
				customViewContainer.setVisibility(View.VISIBLE);
				HTML5WebView.this.setVisibility(View.GONE);
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}
		});
	}

	public FrameLayout getContainerLayout() {
		return containerLayout;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public boolean isCustomViewShowing() {
		return customView != null;
	}

	public void hideCustomView() {
		if (customView == null) {
			return;
		}
		customViewContainer.removeView(customView);
		customViewContainer.setVisibility(View.GONE);
		customView = null;
		setVisibility(View.VISIBLE);
		if (customViewCallback != null) {
			customViewCallback.onCustomViewHidden();
			customViewCallback = null;
		}
	}
}
