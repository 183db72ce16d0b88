/*
 * Error listener for addHeaderRequest that prints the stack trace first, so the error is logged
 * even without a callback, then reports the same VolleyError through DataCallback.onError if a
 * callback exists.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class StringErrorListener implements Response.ErrorListener {

	final ImageRequestManager manager;
	private final DataCallback callback;

	StringErrorListener(ImageRequestManager imageRequestManager, DataCallback callback) {
		this.manager = imageRequestManager;
		this.callback = callback;
	}

	@Override
	public final void onErrorResponse(VolleyError ex) {
		ex.printStackTrace();
		if (callback != null) {
			callback.onError(ex);
		}
	}
}
