/*
 * Parses the game-check response into a list, saves the list in the RecordStore, broadcasts
 * completion if the list is non-empty, and then starts the server's update check.
 */
package com.pridelin.pridelin.service;

import android.content.Intent;
import android.text.TextUtils;

import com.pridelin.pridelin.cache.RecordStore;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadResultRunnable implements Runnable {

    String json;
    boolean single;
    final UpLoadServer server;

    public UploadResultRunnable(UpLoadServer uploadserver, String s, boolean flag) {
        super();
        server = uploadserver;
        json = "";
        single = false;
        json = s;
        single = flag;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonobject = new JSONObject(json);
                ArrayList arraylist = server.parseGameList(jsonobject);
                RecordStore.getInstance(server.context).saveItems(arraylist);
                if (!arraylist.isEmpty()) {
                    Intent intent = new Intent("com.pridelin.games.check.package.done");
                    intent.putExtra("_is_single", single);
                    // In single mode the broadcast also carries the first parsed item as the
                    // "package" extra.
                    if (single) {
                        intent.putExtra("package", (Serializable)arraylist.get(0));
                    }
                    (server.context).sendBroadcast(intent);
                }
                // Runs even for an empty list, but is skipped when the JSON fails to parse or the
                // string is empty.
                server.startUpdateCheck();
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
    }
}
