/*
 * Shows a locally stored image: when a progress report names a file that exists on disk, the file
 * is decoded into a bitmap and set on the image view given at construction. Reports for missing
 * files are ignored, and the two int arguments are not used.
 */
package com.pridelin.pridelin.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.pridelin.pridelin.util2.StatusCallback;

import java.io.File;

final class LocalImageCallback implements StatusCallback {

	final MyMoreFragment fragment;
	private final ImageView imageView;

	LocalImageCallback(MyMoreFragment mymorefragment, ImageView imageview) {

		fragment = mymorefragment;
		imageView = imageview;
	}

	@Override
	public final void onProgress(String s, int i, int j) {
		if ((new File(s)).exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(s);
			imageView.setImageBitmap(bitmap);
		}
	}
}
