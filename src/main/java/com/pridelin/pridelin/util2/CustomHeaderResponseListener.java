/*
 * Success listener for addHeaderRequest that casts the response body to a String and passes it to
 * DataCallback.onSuccess. With no callback, the body is thrown away.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;

final class CustomHeaderResponseListener implements Response.Listener {

	final ImageRequestManager manager;
	private final DataCallback callback;

	CustomHeaderResponseListener(ImageRequestManager imageRequestManager, DataCallback dataCallback) {
		manager = imageRequestManager;
		callback = dataCallback;
	}

	@Override
	public final void onResponse(Object response) {
		String content = (String) response;
		if (callback != null) {
			callback.onSuccess(content);
		}
	}
}
