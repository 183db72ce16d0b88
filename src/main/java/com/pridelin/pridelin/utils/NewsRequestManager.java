package com.pridelin.pridelin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.pridelin.pridelin.util2.ImageRequestManager;

import java.util.Map;

/**
 * The request helper of the review editor and the RecyclerView news list. It hands on to the main
 * version's queue (util2.ImageRequestManager): news pages go through the same request as
 * fragment/DynamicFragment's, form posts are plain string requests, images the shared image loader.
 */
public class NewsRequestManager {
	static NewsRequestManager instance;

	final Context context;

	NewsRequestManager(Context context) {
		this.context = context;
	}

	public static synchronized NewsRequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new NewsRequestManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * A page of a news list: the callback gets a GroupData (games: the NewsInfo rows, hasNext, gameTotal
	 * the page number) or the error.
	 */
	public final Request request(String url, RequestCallback callback, boolean isSearch, int index) {
		return ImageRequestManager.getInstance(context).addRetryRequest(url, callback, isSearch, index);
	}

	/**
	 * Posts args as a form to url; the callback gets the answer text or the error.
	 */
	public final Request request(String url, final Map args, final RequestCallback callback) {
		StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				callback.onResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.onErrorResponse(error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return args;
			}
		};
		req.setShouldCache(false);
		return ImageRequestManager.getInstance(context).addToQueue(req);
	}

	/** Loads url into view; no address (a signed-out avatar) loads nothing and gives null. */
	public final ImageLoader.ImageContainer loadImage(String url, ImageView view, ImageLoader.ImageListener listener) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		return ImageRequestManager.getInstance(context).loadImage(url, view, listener);
	}
}
