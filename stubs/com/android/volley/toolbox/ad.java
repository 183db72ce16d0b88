/*
 * Stand-in for the private Volley fork's gift-page request (its obfuscated name kept): GETs the
 * URL and delivers a PagedList of GiftInfo read from
 * {"errno":0,"data":{"data":[{"id","name","code","icon"[,"subname","content","remarks","startTime","endTime","package"]},
 * ...],"next":0|1,"page":n}}, each marked received.
 * hasMore is next == 1; totalCount carries the page just loaded, which the caller keeps as its
 * page index. An errno of 40000 or more gives an empty list.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.member.PagedList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ad extends Request<PagedList> {
	private final Response.Listener<PagedList> listener;

	public ad(Context context, String url, Response.Listener<PagedList> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<PagedList> parseNetworkResponse(NetworkResponse response) {
		try {
			JSONObject root = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
			PagedList list = new PagedList();
			list.items = new ArrayList();
			JSONObject data = root.getInt("errno") < 40000 ? root.optJSONObject("data") : null;
			if (data != null) {
				JSONArray gifts = data.getJSONArray("data");
				for (int i = 0; i < gifts.length(); i++) {
					JSONObject node = gifts.getJSONObject(i);
					GiftInfo gift = new GiftInfo();
					gift.id = node.getLong("id");
					gift.name = node.getString("name");
					gift.code = node.getString("code");
					gift.icon = node.optString("icon");
					gift.subtitle = node.optString("subname");
					gift.content = node.optString("content");
					gift.remarks = node.optString("remarks");
					gift.startTime = node.optLong("startTime");
					gift.endTime = node.optLong("endTime");
					gift.packageName = node.optString("package");
					// the user's own claimed gifts: the card offers to copy the code
					gift.received = true;
					list.items.add(gift);
				}
				list.hasMore = data.optInt("next") == 1;
				list.page = data.optInt("page");
				list.totalCount = list.page;
				list.pageSize = gifts.length();
			}
			return Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(PagedList response) {
		listener.onResponse(response);
	}
}
