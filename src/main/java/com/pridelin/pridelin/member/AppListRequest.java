/*
 * Volley GET request that turns a JSON game-list response into an AppListResult. The type string
 * picks the parsing path. For the game-index type, the raw JSON is stored in LocalDataStore and
 * attached to the result. Every other type is parsed into GameInfo records, saved as a page in
 * LocalDataStore, and wrapped as DiscoverItem rows for the list view. Both paths return a
 * ParseError for a bad charset or a missing required JSON key, and both pass HTTP cache headers to
 * Volley.
 */
package com.pridelin.pridelin.member;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.item.AppInfoItem;
import com.pridelin.pridelin.view.item.DiscoverItem;
import com.pridelin.pridelin.view.item.ViewType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppListRequest extends JsonRequest {

	Context context;

	/**
	 * page is copied into the result and used as the cache key; pageSize is the requested size
	 * that skipCount is measured against.
	 */
	int page;
	int pageSize;
	String type;
	boolean cacheEnabled = false;

	public AppListRequest(Context context, String type, String url, int page,
							int pageSize, Response.Listener<AppListResult> listener,
							Response.ErrorListener errorListener) {
		super(Method.GET, url, null, listener, errorListener);
		this.context = context;
		// Set true here, so parsed list pages are written to LocalDataStore.
		cacheEnabled = true;

		this.page = page;
		this.pageSize = pageSize;
		this.type = type;
	}

	@Override
	protected Response<AppListResult> parseNetworkResponse(NetworkResponse response) {
		// The game index response is cached whole; other types are parsed into list items
		if(AppUtils.gameIndexUrl.equals(type)){
			return parseStatusResponse(response);
		}else{
			return parseAppListResponse(response);
		}
		
	}

	/**
	 * Only errno is read here. When errno is below 40000, the whole JSON text is stored through
	 * saveDetail under key 1L and the parsed object is kept as rawJson. Otherwise rawJson and
	 * items both stay null.
	 */
	private Response<AppListResult> parseStatusResponse(NetworkResponse response) {
		AppListResult listResult = new AppListResult();

		try {

			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			JSONObject jSONObject = new JSONObject(jsonString);
			
			listResult.errno = jSONObject.getInt("errno");
			if(listResult.errno < 40000){
				LocalDataStore.getInstance(context).saveDetail(1L, jsonString);
				listResult.rawJson = jSONObject;
			}
			return Response.success(listResult,
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}

	}

	/**
	 * Every game key read with a get call is required, so a single missing one ends the whole page
	 * with a ParseError. isGift is optional and is left unset when it is absent or null.
	 */
	private Response<AppListResult> parseAppListResponse(NetworkResponse response) {
		AppListResult listResult = new AppListResult();

		try {
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			JSONObject jSONObject = new JSONObject(jsonString);

			listResult.items = new ArrayList<DiscoverItem>();

			listResult.errno = jSONObject.getInt("errno");
			listResult.page = page;

			if(listResult.errno < 40000){
				JSONObject dataObject = jSONObject.getJSONObject("data");
				JSONArray jsonArray = dataObject.getJSONArray("data");
				

				// hasSize lets callers tell a size sent by the server from the default of 10.
				if (!dataObject.isNull("size")) {
					listResult.pageSize = dataObject.getInt("size");
					listResult.hasSize = true;
				}
				int length = jsonArray.length();
				// If next is present, noMore is true when next == 0. If next is absent and the
				// array is empty, noMore is true. If next is absent and there are entries, noMore
				// stays false.
				if (!dataObject.isNull("next")) {
					listResult.noMore = dataObject.getInt("next") == 0;
				} else if (length == 0) {
					listResult.noMore = true;
				}
				
				List<GameInfo> list = new ArrayList<GameInfo>();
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
					
					list.add(game);
				}
				
				boolean noMore = listResult.noMore;
				int _page = page;
				if (cacheEnabled) {
					LocalDataStore.getInstance(context).saveGamePage(list, type, _page,
							noMore);
				}
				// skipCount is the shortfall against the requested pageSize, not the server size.
				// For example, pageSize 10 with 7 games gives 3, and 12 games gives -2.
				listResult.skipCount = pageSize - list.size();
	
				// pageSize - skipCount equals list.size(), so each parsed game becomes exactly one
				// app-info row, in the same order.
				for(int i=0; i< pageSize - listResult.skipCount; i++){
					
					DiscoverItem discoverItem = new DiscoverItem();
					discoverItem.type = "list";
					discoverItem.viewType = ViewType.VIEW_TYPE_APPINFO.getValue();

					AppInfoItem appInfoItem = new AppInfoItem();
					appInfoItem.setApp(list.get(i));

					discoverItem.item = appInfoItem;
					listResult.items.add(discoverItem);
				}
			}
			

			return Response.success(listResult,
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

}
