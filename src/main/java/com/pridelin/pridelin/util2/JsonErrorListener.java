/*
 * Error listener for addTimestampRequest that forwards the VolleyError to the same
 * ResponseListener fed by JsonResponseListener, and does nothing when that listener is null.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridelin.pridelin.fragment.ResponseListener;

final class JsonErrorListener implements Response.ErrorListener {

	final ImageRequestManager manager;
	private final ResponseListener callback;

	JsonErrorListener(ImageRequestManager imageRequestManager, ResponseListener callback) {
		this.manager = imageRequestManager;
		this.callback = callback;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		if (callback != null) {
			callback.onErrorResponse(error);
		}
	}
}
