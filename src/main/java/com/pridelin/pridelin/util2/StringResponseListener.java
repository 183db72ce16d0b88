/*
 * Success listener for addJsonRequest that passes the result's three fields a, b and c, in that
 * order, to StatusCallback.onProgress.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.android.volley.j;
import com.pridelin.pridelin.adapter.Logger;

final class StringResponseListener implements Response.Listener {

	final ImageRequestManager manager;
	private final StatusCallback jsonCallback;
	private final String tag;

	StringResponseListener(ImageRequestManager imageRequestManager, StatusCallback progressCallback, String string) {
		manager = imageRequestManager;
		jsonCallback = progressCallback;
		tag = string;
	}

	@Override
	public final void onResponse(Object response) {
		j jsonStatus = (j) response;
		// A null result is not forwarded. Instead, the request url kept in tag is logged so the
		// empty reply can be traced to its request.
		if (jsonStatus != null) {
			jsonCallback.onProgress(jsonStatus.a, jsonStatus.b, jsonStatus.c);
		} else {
			Logger.log("tag", "tree this is 返回是空:" + tag);
		}

	}
}
