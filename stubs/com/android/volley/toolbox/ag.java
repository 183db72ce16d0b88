/*
 * Stand-in for the private Volley fork's news-page request (its obfuscated name kept): GETs the
 * URL and delivers a GroupData read from
 * {"errno":0,"data":{"data":[news], "slide":[slides], "next":0|1, "page":n}}, a news item being
 * {"id","title","thumbnail","totalcomment","totallove","target"} (no target: the news content
 * page) and a slide {"title","intro","image_url","color","style","target_type","target"}.
 * games holds the NewsInfo (type = index), gifts the slides as GameInfo, gameTotal the page just
 * loaded, hasNext next == 1. Unless isSearch, the news are also stored for index.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.member.GroupData;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.LinkType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a GroupData whose type is index; each NewsInfo also gets the page, the next flag and a
 * read mark from RecordStore, and a string target becomes apiBase plus the target without its
 * first character. An errno of 40000 or more, or no data object, gives a group with only type set;
 * a missing news array or required key gives a ParseError.
 */
public class ag extends Request<GroupData> {
	private final Response.Listener<GroupData> listener;
	private final Context context;
	private final boolean isSearch;
	private final int index;

	public ag(Context context, String url, Response.Listener<GroupData> listener, Response.ErrorListener errorListener, boolean isSearch, int index) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
		this.context = context;
		this.isSearch = isSearch;
		this.index = index;
	}

	@Override
	protected Response<GroupData> parseNetworkResponse(NetworkResponse response) {
		try {
			JSONObject root = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
			GroupData group = new GroupData();
			group.type = index;
			group.games = new ArrayList();
			group.gifts = new ArrayList();
			JSONObject data = root.getInt("errno") < 40000 ? root.optJSONObject("data") : null;
			if (data == null) {
				return Response.success(group, HttpHeaderParser.parseCacheHeaders(response));
			}
			group.gameTotal = data.optInt("page");
			group.hasNext = data.optInt("next") == 1;
			JSONArray news = data.getJSONArray("data");
			for (int i = 0; i < news.length(); i++) {
				JSONObject node = news.getJSONObject(i);
				NewsInfo info = new NewsInfo();
				info.serverId = node.getLong("id");
				info.title = node.getString("title");
				info.imageUrl = node.optString("thumbnail");
				info.commentCount = node.optInt("totalcomment");
				info.loveCount = node.optInt("totallove");
				if (node.isNull("target"))
					info.summary = String.format(AppUtils.newsContentUrl, info.serverId);
				else
					info.summary = AppUtils.apiBase + node.getString("target").substring(1);
				info.type = index;
				info.page = group.gameTotal;
				info.hasNext = group.hasNext;
				info.read = RecordStore.getInstance(context).existsName(info.serverId);
				group.games.add(info);
			}
			JSONArray slides = data.optJSONArray("slide");
			for (int i = 0; slides != null && i < slides.length(); i++) {
				JSONObject node = slides.getJSONObject(i);
				GameInfo slide = new GameInfo();
				slide.tag = node.getString("title");
				slide.summary = node.optString("intro");
				slide.icon = node.getString("image_url");
				slide.author = node.getString("color");
				slide.tags = node.optString("style");
				slide.extras.type = LinkType.parseType(node.getString("target_type"));
				slide.category = node.getString("target");
				group.gifts.add(slide);
			}
			group.giftTotal = group.gifts.size();
			if (!isSearch && !group.games.isEmpty()) {
				LocalDataStore.getInstance(context).saveNewsInfos(group.games);
			}
			return Response.success(group, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(GroupData response) {
		listener.onResponse(response);
	}
}
