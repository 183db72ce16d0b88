/*
 * Success listener for addTimestampRequest that casts the Volley result to a JSONObject and
 * forwards it to the ResponseListener unless that listener is null. Any other result type throws
 * ClassCastException.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.pridelin.pridelin.fragment.ResponseListener;

import org.json.JSONObject;

final class JsonResponseListener implements Response.Listener {

	final ImageRequestManager manager;
	private final ResponseListener callback;

	JsonResponseListener(ImageRequestManager imageRequestManager, ResponseListener callback) {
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
