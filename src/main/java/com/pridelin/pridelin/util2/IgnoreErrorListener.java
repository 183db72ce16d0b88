/*
 * Error listener for addJsonRequest that discards every VolleyError, so a failed request never
 * reaches the StatusCallback.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class IgnoreErrorListener implements Response.ErrorListener {

	final ImageRequestManager manager;

	IgnoreErrorListener(ImageRequestManager imageRequestManager) {
		manager = imageRequestManager;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
	}
}
