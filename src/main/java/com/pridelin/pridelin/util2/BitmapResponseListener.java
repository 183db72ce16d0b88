/*
 * Success listener for addCachedRequest that casts the Volley result to a JSONObject and forwards
 * it to the ResponseListener. A result of any other type throws ClassCastException, and a null
 * callback drops the object.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.pridelin.pridelin.fragment.ResponseListener;

import org.json.JSONObject;

final class BitmapResponseListener implements Response.Listener {

	final ImageRequestManager manager;
	private final ResponseListener callback;

	BitmapResponseListener(ImageRequestManager imageRequestManager, ResponseListener callback) {
		this.manager = imageRequestManager;
		this.callback = callback;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject jsonObject = (JSONObject) response;
		if (callback != null) {
			callback.onResponse(jsonObject);
		}

	}
}
