package com.pridelin.pridelin.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * view.HTML5WebView that tells a Listener when pages start and finish (unless the host sets its own
 * WebViewClient).
 */
public class HTML5WebView extends com.pridelin.pridelin.view.HTML5WebView {

	/** What the host hears of the pages. */
	public interface Listener {
		void onPageStarted(String url);

		void onPageFinished(String url, String title);
	}

	Listener listener;

	public HTML5WebView(Context context) {
		super(context);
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
	}

	public FrameLayout getContainerLayout() {
		return getLayout();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}
}
