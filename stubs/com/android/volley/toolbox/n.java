/*
 * Stand-in for the private Volley fork's image loader (its obfuscated name kept), handing on to
 * stock ImageLoader with an a_2 memory cache.
 */
package com.android.volley.toolbox;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.recycle.RecyclingImageView;
import com.android.volley.recycle.a_2;

public class n {
	private final RequestQueue queue;
	private final a_2 cache;
	private final ImageLoader loader;

	/** The drawables are made with each view's own resources, so resources is not kept. */
	public n(RequestQueue queue, a_2 cache, Resources resources) {
		this.queue = queue;
		this.cache = cache;
		this.loader = new ImageLoader(queue, cache);
	}

	/**
	 * Like ImageLoader.getImageListener, and also tells callback. With fade (or a RecyclingImageView
	 * set by its a()), an image that had to be fetched fades in.
	 */
	public static ImageLoader.ImageListener a(final ImageView view, final int defaultImageResId,
			final int errorImageResId, final boolean fade, final y callback) {
		return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				if (bitmap == null) {
					if (defaultImageResId != 0) {
						view.setImageResource(defaultImageResId);
					}
					return;
				}
				BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
				boolean fadeIn = fade || (view instanceof RecyclingImageView && ((RecyclingImageView) view).fadeIn);
				if (fadeIn && !isImmediate) {
					TransitionDrawable transition = new TransitionDrawable(new Drawable[] { new ColorDrawable(0), drawable });
					view.setImageDrawable(transition);
					transition.startTransition(200);
				} else {
					view.setImageDrawable(drawable);
				}
				if (callback != null) {
					callback.a(view, drawable);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
				if (callback != null) {
					callback.a(view);
				}
			}
		};
	}

	public ImageLoader.ImageContainer a(ImageView view, String url, ImageLoader.ImageListener listener) {
		return loader.get(url, listener);
	}

	public ImageLoader.ImageContainer a(ImageView view, String url, ImageLoader.ImageListener listener, int maxWidth, int maxHeight) {
		return loader.get(url, listener, maxWidth, maxHeight);
	}

	/**
	 * size is the largest height; the tag named the fork's own variant of the decoded image, which
	 * stock ImageLoader does not have.
	 */
	public ImageLoader.ImageContainer a(ImageView view, String url, ImageLoader.ImageListener listener, int size, String tag) {
		return loader.get(url, listener, 0, size);
	}

	/** Cancels the image requests still queued. */
	public void b() {
		queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return request instanceof ImageRequest;
			}
		});
	}

	/** Empties the memory cache. */
	public void a() {
		cache.evictAll();
	}
}
