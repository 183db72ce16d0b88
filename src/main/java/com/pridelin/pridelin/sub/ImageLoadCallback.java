/*
 * Ties ImageFragment's progress bar to an image load. It shows when loading starts and is hidden
 * when the load completes, fails or is cancelled, so it does not stay up after a load ends.
 */
package com.pridelin.pridelin.sub;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageFragment's spinner shows while its picture loads.
 */
final class ImageLoadCallback implements ImageLoadingListener {
	final ImageFragment fragment;

	ImageLoadCallback(ImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failure only hides the spinner; no error is shown.
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		fragment.progressBar.setVisibility(View.GONE);
	}
}
