package com.pridelin.pridelin.util2;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.ac;

import java.util.Map;

/**
 * Request used by addPostRequest. getParams() returns the params map the caller passed in, stored here as
 * headers.
 */
final class CustomPostRequest extends ac {

	final ImageRequestManager manager;
	private final Map headers;

	CustomPostRequest(ImageRequestManager imageRequestManager, Context context, String url,
			Response.Listener response, Response.ErrorListener errorListener, boolean status,
			Map headers2) {
		super(context, url, response, errorListener, status);
		this.manager = imageRequestManager;
		this.headers = headers2;
	}

	@Override
	protected final Map getParams() {
		return headers;
	}
}
