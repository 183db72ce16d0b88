/*
 * Passes each failure of the request built by addDetailRequest to the caller's
 * ResponseListener.onErrorResponse, and drops the error when no callback was given.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridelin.pridelin.fragment.ResponseListener;

final class AppListErrorListener implements Response.ErrorListener {

	final ImageRequestManager manager;
	private final ResponseListener callback;

	AppListErrorListener(ImageRequestManager imageRequestManager, ResponseListener callback) {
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
