/*
 * POST string request for addHeaderRequest whose form parameters are the map given at
 * construction.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Request used by addHeaderRequest. getParams() returns the headers map supplied by the caller.
 */
final class CustomHeaderRequest extends StringRequest {

	final ImageRequestManager manager;
	private final Map headers;

	CustomHeaderRequest(ImageRequestManager imageRequestManager,
			String parameter, Response.Listener response,
			Response.ErrorListener errorListener, Map headers2) {
		super(Request.Method.POST, parameter, response, errorListener);
		this.manager = imageRequestManager;
		this.headers = headers2;
	}

	/**
	 * Volley encodes this map as the POST body, so the caller's "headers" reach the server as form
	 * fields, not as HTTP headers; an empty or null map sends no body.
	 */
	@Override
	protected final Map getParams() {
		return this.headers;
	}
}
