/*
 * Stand-in for the private Volley fork's XML request (its obfuscated name kept): GETs the URL and
 * delivers an XmlPullParser set on the body.
 */
package com.android.volley.toolbox;

import android.util.Xml;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * The body is decoded with the charset named in the response headers and read whole into one
 * string before the parser is set on it.
 */
public class ak extends Request<XmlPullParser> {
	private final Response.Listener<XmlPullParser> listener;

	public ak(String url, Response.Listener<XmlPullParser> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<XmlPullParser> parseNetworkResponse(NetworkResponse response) {
		try {
			String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(body));
			return Response.success(parser, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(XmlPullParser response) {
		listener.onResponse(response);
	}
}
