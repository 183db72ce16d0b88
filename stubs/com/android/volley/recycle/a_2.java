/*
 * Stand-in for the private Volley fork's bitmap memory cache (its obfuscated name kept): an
 * LruCache of at most the given number of bytes, used as ImageLoader's ImageCache.
 */
package com.android.volley.recycle;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class a_2 extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public a_2(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
