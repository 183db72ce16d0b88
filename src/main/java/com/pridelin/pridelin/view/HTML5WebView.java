package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebView that can show HTML5 video full screen: it sits in a wrapper layout (getLayout) that
 * also holds the container for the page's custom view. The context must be an Activity.
 */
public class HTML5WebView extends WebView {
	Context context;
	private FrameLayout layout;
	FrameLayout customViewContainer;
	View customView;
	WebChromeClient.CustomViewCallback customViewCallback;
	CustomViewListener customViewListener;
	boolean customViewHidden = true;
	private CustomWebChromeClient chromeClient;

	public HTML5WebView(Context context) {
		super(context);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		layout = new FrameLayout(context);
		layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		customViewContainer = new FrameLayout(context);
		customViewContainer.setBackgroundColor(Color.BLACK);
		customViewContainer.setVisibility(View.GONE);
		layout.addView(customViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		chromeClient = new CustomWebChromeClient(this, (byte) 0);
		setWebChromeClient(chromeClient);
		initSettings();
	}

	/** Custom views need API 11. */
	static boolean shouldIgnoreCustomView() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}

	public void initSettings() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	/** The wrapper to add to the screen instead of this view. */
	public FrameLayout getLayout() {
		return layout;
	}

	public void setFullscreenListener(CustomViewListener listener) {
		customViewListener = listener;
	}

	public boolean isCustomViewShowing() {
		return customView != null;
	}

	public void hideCustomView() {
		chromeClient.onHideCustomView();
	}

	/** A shown custom view counts as one step back. */
	public boolean canNavigateBack() {
		return customView != null || canGoBack();
	}

	public void navigateBack() {
		if (customView != null)
			chromeClient.onHideCustomView();
		else
			goBack();
	}

	public void pauseContent() {
		onPause();
	}

	public void resumeContent() {
		onResume();
	}
}
