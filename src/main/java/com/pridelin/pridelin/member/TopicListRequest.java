/*
 * Volley GET request for a topic page, which holds an intro text plus a list of games. When errno
 * is below 40000, it reads the optional intro, size and next fields and parses each entry into
 * GameInfo. It then saves the page through LocalDataStore.saveGamePage, keyed by type and page,
 * and sets skipCount. A bad charset or any missing required key yields a ParseError.
 */
package com.pridelin.pridelin.member;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicListRequest extends JsonRequest {

	
	Context context;

	int page;
	int pageSize;
	String type;
	boolean cacheEnabled = false;
	
	public TopicListRequest(Context context, String url, String type, int page, int pageSize, Response.Listener<TopicListResult> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, null, listener, errorListener);
		this.context = context;
		cacheEnabled = true;
		
		this.page = page;
		this.pageSize = pageSize;
		this.type = type;
	}

	@Override
	protected Response<TopicListResult> parseNetworkResponse(NetworkResponse response) {

		try {
			
			// page and an empty items list are set before parsing, so a result with a high errno
			// still has a non-null, empty list.
			TopicListResult result = new TopicListResult();
			result.page = page;
			result.items = new ArrayList<GameInfo>();
			
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			JSONObject jSONObject = new JSONObject(jsonString);
			
			result.errno = jSONObject.getInt("errno");
			if(result.errno < 40000){
				JSONObject dataObject = jSONObject.getJSONObject("data");
				// intro stays null when the field is absent or null.
				if (!dataObject.isNull("intro")) {
					result.intro = dataObject.getString("intro");
				}
				JSONArray jsonArray = dataObject.getJSONArray("data");
				if (!dataObject.isNull("size")) {
					result.pageSize = dataObject.getInt("size");
					result.hasSize = true;
				}
				int length = jsonArray.length();
				// Same noMore rule as the app list: next == 0, or no next together with an empty
				// array.
				if (!dataObject.isNull("next")) {
					result.noMore = dataObject.getInt("next") == 0;
				} else if (length == 0) {
					result.noMore = true;
				}
				
				// Games are read with the same keys as in AppListRequest but stay as GameInfo
				// objects instead of being wrapped in DiscoverItem rows.
				for (int i = 0; i < length; i++) {
					JSONObject appJsonObject = jsonArray.optJSONObject(i);
	
					final GameInfo game = new GameInfo();
					game.id = appJsonObject.getLong("id");
					game.downId = appJsonObject.getLong("down_id");
					game.gameName = appJsonObject.getString("gamename");
					game.icon = appJsonObject.getString("icon");
					game.address = appJsonObject.getString("address");
					game.installCount = appJsonObject.getInt("installedcount");
					game.sizeInt = appJsonObject.getLong("size_int");
					game.sizeString = appJsonObject.getString("size_string");
					game.version = appJsonObject.getString("version");
					game.versionCode = appJsonObject.getInt("version_code");
					game.packageName = appJsonObject.getString("package");
					game.minSdk = appJsonObject.getInt("minsdk");
					game.updateTime = appJsonObject.getLong("uptime");
					game.summary = appJsonObject.getString("zhaiyao");
					if (!appJsonObject.isNull("isGift")) {
						game.isGift = appJsonObject.getInt("isGift") == 1;
					}
					
					result.items.add(game);
				}
				
				if(cacheEnabled){
					LocalDataStore.getInstance(context).saveGamePage(result.items, type, page, result.noMore);
				}
				
				// Shortfall against the requested size; for example, 10 requested and 8 parsed
				// gives 2.
				result.skipCount = pageSize - result.items.size();
			}
			
			return Response.success(result,
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

}
