/*
 * Stand-in for the private Volley fork's ImageView for recycled rows: a() makes images that the
 * loader (toolbox.n) has to fetch fade in; b(), called once the row's image was dropped, stops a
 * fade still running.
 */
package com.android.volley.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {
	public boolean fadeIn;

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void a() {
		fadeIn = true;
	}

	public void b() {
		clearAnimation();
	}
}
