/*
 * Shows DetailFragment's spinner while a screenshot loads and hides it when the load completes,
 * fails or is cancelled. On success it resizes the target ImageView through the given layout
 * params: the height is fixed and the width follows the bitmap's aspect ratio.
 */
package com.pridelin.pridelin.sub;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * A loaded screenshot of DetailFragment gets the width that keeps its aspect at the strip's height;
 * the spinner shows while screenshots load.
 */
final class ScreenshotLoadingListener implements ImageLoadingListener {
	final DetailFragment fragment;
	final ImageView imageView;
	final LinearLayout.LayoutParams params;
	final int height;

	ScreenshotLoadingListener(DetailFragment fragment, ImageView imageView, LinearLayout.LayoutParams params, int height) {
		this.fragment = fragment;
		this.imageView = imageView;
		this.params = params;
		this.height = height;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		fragment.spinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		fragment.spinner.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.spinner.setVisibility(View.GONE);
		// A zero-height bitmap would divide by zero, so such images keep their layout.
		if (loadedImage != null && loadedImage.getHeight() > 0) {
			// A 480x800 bitmap at height 400 gets width 480*400/800 = 240. Multiplying first keeps
			// integer division from losing precision.
			params.width = loadedImage.getWidth() * height / loadedImage.getHeight();
			params.height = height;
			imageView.setLayoutParams(params);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		fragment.spinner.setVisibility(View.GONE);
	}
}
