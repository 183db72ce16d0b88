package com.pridelin.pridelin.util2;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.volley.toolbox.y;

/**
 * Default listener for loadImage, loadImageWithSize and loadImageWithSizeAndTag. Both callbacks are empty, so load
 * results are ignored.
 */
final class EmptyImageListener implements y {

	final ImageRequestManager manager;

	EmptyImageListener(ImageRequestManager imageRequestManager) {
		manager = imageRequestManager;
	}

	@Override
	public final void a(ImageView view) {
	}

	@Override
	public final void a(ImageView view, BitmapDrawable drawable) {
	}
}
