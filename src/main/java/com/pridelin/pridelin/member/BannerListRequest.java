/*
 * Volley GET request that parses a paged banner list into a BannerListResult of BannerItem
 * objects. When errno is below 40000, it reads data.data and the optional size and next fields,
 * stores the page through LocalDataStore.saveItemList, and computes skipCount. Otherwise only
 * errno and page are set, and items stays null. A bad charset or any missing required key gives a
 * ParseError instead.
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

public final class BannerListRequest extends JsonRequest {
	
	Context context;

	int page;
	int pageSize;
	
	boolean cacheEnabled = false;

	public BannerListRequest(Context context, String url, int page,
			int pageSize, Response.Listener<BannerListResult> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, null, listener, errorListener);
		this.context = context;
		// Set true here, so parsed banner pages are cached.
		cacheEnabled = true;

		this.page = page;
		this.pageSize = pageSize;
		
	}
	
	@Override
	protected Response<BannerListResult> parseNetworkResponse(NetworkResponse response) {

		try {
			
			BannerListResult listResult = new BannerListResult();

			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			JSONObject jSONObject = new JSONObject(jsonString);
			
			listResult.errno = jSONObject.getInt("errno");
			listResult.page = page;
			if(listResult.errno < 40000){
				JSONObject dataObject = jSONObject.getJSONObject("data");
				JSONArray jsonArray = dataObject.getJSONArray("data");

				// A size sent by the server overrides the default of 10, and the result has no
				// flag saying which one was used.
				if (!dataObject.isNull("size")) {
					listResult.pageSize = dataObject.getInt("size");
					
				}
				int length = jsonArray.length();
				// noMore is true when next is 0, or when next is absent and the array is empty.
				if (!dataObject.isNull("next")) {
					listResult.noMore = dataObject.getInt("next") == 0 ? true
							: false;
				} else if (length == 0) {
					listResult.noMore = true;
				}

				listResult.items = new ArrayList<BannerItem>();
				for (int i = 0; i < length; i++) {
					JSONObject appJsonObject = jsonArray.optJSONObject(i);

					final BannerItem bannerItem = new BannerItem();
					bannerItem.setId(appJsonObject.getInt("id"));
					bannerItem.setTitle(appJsonObject.getString("title"));
					bannerItem.setImageUrl(appJsonObject.getString("image_url"));
					bannerItem.setTarget(appJsonObject.getString("target"));
					bannerItem.setTargetType(appJsonObject.getString("target_type"));
					if (!appJsonObject.isNull("intro")) {
						bannerItem.setIntro(appJsonObject.getString("intro"));									
					}

					listResult.items.add(bannerItem);
				}
				
				if (cacheEnabled) {
					LocalDataStore.getInstance(context).saveItemList(
							listResult.items, page, listResult.noMore);
				}
				// Uses the requested pageSize rather than the server size: requesting 10 and
				// receiving 4 gives skipCount 6.
				listResult.skipCount = pageSize - listResult.items.size(); 
						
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
