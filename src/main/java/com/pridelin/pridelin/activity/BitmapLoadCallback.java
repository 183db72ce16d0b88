/*
 * Stores the loaded icon bitmap on the activity and turns it, through BitmapProcessor, into the
 * header image shown at the top; the one-argument callback does nothing.
 */
package com.pridelin.pridelin.activity;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.volley.toolbox.y;
import com.pridelin.pridelin.image.filter.BitmapProcessor;

final class BitmapLoadCallback implements y {
	private final AppDetailActivity activity;

	BitmapLoadCallback(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ImageView view) {
	}

	@Override
	public void a(ImageView view, BitmapDrawable image) {
		activity.iconBitmap = image.getBitmap();
		if (activity.iconBitmap != null) {
			// Any exception from processing is swallowed, so the header image stays as it was.
			try {
				BitmapProcessor processor = new BitmapProcessor(
						activity.iconBitmap);
				activity.headerBitmap = processor.process();
				activity.headerImage.setImageBitmap(activity.headerBitmap);
			} catch (Exception e) {
			}
		}
	}
}
