/*
 * Volley GET request that parses one page of a game list into a GameListResponse. It decodes the
 * body, checks errno and turns each element of data.data into a GameInfo. It then works out
 * whether more pages follow and, when shouldCache is set, saves the page through LocalDataStore
 * before delivering. Decoding errors and missing keys become ParseError; an errno of 40000 or more
 * arrives as a success with an empty list.
 */
package com.pridelin.pridelin.member;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameListRequest extends JsonRequest {
    Context context;
    int page;
    int pageSize;
    boolean shouldCache = false;
    String keyword;
    /**
     * keyword and page form the cache key passed to saveGamePage; pageSize is the item count the
     * caller expects and is used to compute remaining.
     */
    public GameListRequest(Context context, String keyword, String url, int page, int pageSize, boolean shouldCache, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, null, listener, errorListener);
        this.context = context;
        this.shouldCache = shouldCache;
        this.page = page;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            GameListResponse data = new GameListResponse();
            data.page = page;
            data.data = new ArrayList();
            
        	String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
        	JSONObject jo = new JSONObject(json);
        	data.errno = jo.getInt("errno");
        	int errno = data.errno;
        	// Below 40000 counts as success. Otherwise the data block is not read, and the caller
        	// gets page set, an empty list, noMore false and remaining 0.
        	if (errno < 40000) {
	        	JSONObject dd = jo.getJSONObject("data");
	        	JSONArray ja = dd.getJSONArray("data");
	        	// The server's page size is kept only when present and non-null. hasSize tells
	        	// callers whether pageSize came from the server or is the default of 10.
	        	if (!dd.isNull("size")) {
	        		data.pageSize = dd.getInt("size");
	        		data.hasSize = true;
	        	}
	        	int len = ja.length();
	        	// next decides noMore: 0 means no more pages and any other value means more.
	        	// Without next, an empty page means no more, while a non-empty page leaves noMore
	        	// false.
	        	if (!dd.isNull("next")) {
	        		data.noMore = dd.getInt("next") == 0;
	        	} else {
	        		if (len == 0) {
	        			data.noMore = true;
	        		}
	        	}
	        	for (int i = 0; i < len; i++) {
	        		JSONObject item = ja.optJSONObject(i);
					GameInfo app = new GameInfo();
                    // Each of these keys is required; one missing key throws JSONException, and
                    // the whole page fails as ParseError.
                    app.id = item.getLong("id");
                    app.downId = item.getLong("down_id");

                    app.gameName = item.getString("gamename");
                    app.icon = item.getString("icon");
                    app.address = item.getString("address");
                    app.installCount = item.getInt("installedcount");
                    app.sizeInt = item.getLong("size_int");
                    app.sizeString = item.getString("size_string");
                    app.version = item.getString("version");
                    app.versionCode = item.getInt("version_code");
                    app.packageName = item.getString("package");
                    app.minSdk = item.getInt("minsdk");
                    app.updateTime = item.getLong("uptime");
                    app.summary = item.getString("zhaiyao");
                    // isGift is optional: absent or null leaves false, and otherwise only 1 means
                    // true.
                    if (!item.isNull("isGift"))
                    	app.isGift = item.getInt("isGift") == 1;
                    data.data.add(app);
	        	}
	        	
		        // Runs on the worker thread before the response is returned, storing the noMore
		        // flag with the page.
		        if (shouldCache) {
		        	LocalDataStore.getInstance(context).saveGamePage(data.data, keyword, page, data.noMore);
		        }
		        // Uses the requested pageSize, not the server's size. Asking for 10 and receiving
		        // 7 gives remaining 3, and more items than requested gives a negative value.
		        data.remaining = pageSize - data.data.size();
	        	return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        	} else {
        		return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        	}
        } catch (UnsupportedEncodingException e) {
	        return Response.error(new com.android.volley.ParseError(e));
        } catch (JSONException je) {
	        return Response.error(new com.android.volley.ParseError(je));
        }
    }
}
