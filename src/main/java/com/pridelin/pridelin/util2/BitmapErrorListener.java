/*
 * Error listener for addBitmapRequest that hands each VolleyError, unchanged, to the caller's
 * ResponseListener.onErrorResponse.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridelin.pridelin.fragment.ResponseListener;

final class BitmapErrorListener implements Response.ErrorListener {

	final ImageRequestManager manager;
	private final ResponseListener callback;

	/**
	 * Only the callback is used when an error arrives; the manager reference is just stored with
	 * it.
	 */
	BitmapErrorListener(ImageRequestManager imageRequestManager, ResponseListener callback) {
		this.manager = imageRequestManager;
		this.callback = callback;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		callback.onErrorResponse(error);
	}
}
