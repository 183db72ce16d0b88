/*
 * Stand-in for the private Volley fork's file request (its obfuscated name kept): GETs the URL,
 * saves the body to a file in the cache directory (java.io.tmpdir, the app's cache directory on
 * Android) and delivers a j with the file's path and the image size.
 */
package com.android.volley;

import android.graphics.BitmapFactory;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class k extends Request<j> {
	private final Response.Listener<j> listener;

	public k(String url, Response.Listener<j> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<j> parseNetworkResponse(NetworkResponse response) {
		File file = new File(System.getProperty("java.io.tmpdir"), "volley-" + Integer.toHexString(getUrl().hashCode()));
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(response.data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return Response.error(new VolleyError(e));
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		j result = new j();
		result.a = file.getAbsolutePath();
		result.b = Math.max(options.outWidth, 0);
		result.c = Math.max(options.outHeight, 0);
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(j response) {
		listener.onResponse(response);
	}
}
