/*
 * Stand-in for the private Volley fork's image load callback (its obfuscated name kept), told by
 * the listener that n.a(ImageView, int, int, boolean, y) makes: a(view) when the image failed,
 * a(view, drawable) when it was shown.
 */
package com.android.volley.toolbox;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public interface y {
	void a(ImageView view);

	void a(ImageView view, BitmapDrawable drawable);
}
