/*
 * Runs on the server's executor to parse a response string into a JSONObject and hand it to
 * applyUpdateResponse; an empty string does nothing, and malformed JSON is only printed.
 */
package com.pridelin.pridelin.service;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadJsonRunnable implements Runnable {

    public String json;
    final UpLoadServer server;

    public UploadJsonRunnable(UpLoadServer uploadserver, String s) {
        super();
        server = uploadserver;
        json = s;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonobject = new JSONObject(json);
                server.applyUpdateResponse(jsonobject);
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
    }
}
