/*
 * Stand-in for the private Volley fork's game-count request (its obfuscated name kept): POSTs
 * getParams() and delivers an ArrayList of AppItem read from
 * {"errno":0,"data":[{"name","timestamp","sortOrder","rank","count"}, ...]}
 * (an errno of 40000 or more gives an empty list). The flag said whether the posted names were a
 * keyword; the answer has the same shape either way.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.pridelin.pridelin.member.AppItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ac extends Request<ArrayList> {
	private final Response.Listener<ArrayList> listener;

	public ac(Context context, String url, Response.Listener<ArrayList> listener, Response.ErrorListener errorListener, boolean keyword) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<ArrayList> parseNetworkResponse(NetworkResponse response) {
		try {
			JSONObject root = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
			ArrayList items = new ArrayList();
			JSONArray data = root.getInt("errno") < 40000 ? root.optJSONArray("data") : null;
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject node = data.getJSONObject(i);
				AppItem item = new AppItem();
				item.name = node.getString("name");
				item.timestamp = node.optLong("timestamp");
				item.sortOrder = node.optInt("sortOrder");
				item.rank = node.optInt("rank");
				item.count = node.optInt("count");
				items.add(item);
			}
			return Response.success(items, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(ArrayList response) {
		listener.onResponse(response);
	}
}
