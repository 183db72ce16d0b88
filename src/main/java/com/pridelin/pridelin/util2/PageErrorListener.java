/*
 * Error listener for addPagedRequest, paired with PageResponseListener on the same
 * ResponseListener. Each VolleyError is forwarded unchanged, or dropped when no callback was
 * supplied.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridelin.pridelin.fragment.ResponseListener;

final class PageErrorListener implements Response.ErrorListener {

	final ImageRequestManager manager;
	private final ResponseListener callback;

	PageErrorListener(ImageRequestManager imageRequestManager, ResponseListener responseListener) {
		manager = imageRequestManager;
		callback = responseListener;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		if (callback != null) {
			callback.onErrorResponse(error);
		}
	}
}
