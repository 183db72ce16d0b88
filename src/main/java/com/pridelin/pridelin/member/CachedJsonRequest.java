/*
 * Volley GET request for one game's details. It stores the raw response text through
 * LocalDataStore.saveDetail under gameId, then delivers that text parsed as a JSONObject.
 */
package com.pridelin.pridelin.member;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CachedJsonRequest extends JsonRequest {
    private Context context;
    private long gameId;
    
    public CachedJsonRequest(String url, long gameId, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, null, listener, errorListener);
        this.gameId = gameId;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
        	LocalDataStore.getInstance(context).saveDetail(gameId, json);
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
        	return Response.error(new com.android.volley.ParseError(e));
        } catch (JSONException je) {
        	return Response.error(new com.android.volley.ParseError(je));
        }
    }
}
