package com.pridelin.pridelin.util2;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.volley.toolbox.y;

/**
 * Default listener for loadImageWithSizeAndTag. Both callbacks are empty, so results are ignored.
 */
final class EmptyImageListener3 implements y {

	final ImageRequestManager manager;

	EmptyImageListener3(ImageRequestManager imageRequestManager) {
		manager = imageRequestManager;
	}

	@Override
	public final void a(ImageView view) {
	}

	@Override
	public final void a(ImageView view, BitmapDrawable drawable) {
	}
}
