/*
 * Stand-in for the private Volley fork's text request with a parse hook (its obfuscated name
 * kept): GETs the URL and delivers what a(body, response headers) makes of the body.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public abstract class b extends Request<Object> {
	private final Response.Listener<Object> listener;

	public b(String url, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	public abstract Object a(String body, Map headers);

	@Override
	protected Response<Object> parseNetworkResponse(NetworkResponse response) {
		try {
			String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			return Response.success(a(body, response.headers), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(Object response) {
		listener.onResponse(response);
	}
}
