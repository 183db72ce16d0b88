/*
 * Parses a game list JSON string in the background and, back on the UI thread, hands one TaskInfo
 * per parsed game to the DownloadManager. An empty string, a JSONException or an empty list each
 * lead to the server's close broadcast instead.
 */
package com.pridelin.pridelin.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pridelin.pridelin.download.DownloadManager;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.GameInfo;

import java.util.ArrayList;

import org.json.JSONException;

public final class JsonParseTask extends AsyncTask<Object, Object, Object> {

    String json;
    final FastDownServer server;

    public JsonParseTask(FastDownServer server, String json) {
        super();
        this.server = server;
        this.json = json;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so those return null, as does a parse failure.
     */
    private ArrayList<GameInfo> parseJson() {
        if (!TextUtils.isEmpty(json)) {
            ArrayList<GameInfo> arraylist = null;
            try {
                arraylist = FastDownServer.parseGameList(json);
                return arraylist;
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        return parseJson();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ArrayList<GameInfo> arraylist = (ArrayList<GameInfo>)obj;
        super.onPostExecute(arraylist);
        // The else pairs with this if, not with the loop, so it runs when the list is null or
        // empty.
        if (arraylist != null && !arraylist.isEmpty())
            for (int i = 0; i < arraylist.size(); i++) {
                // Each GameInfo is converted to a TaskInfo and queued on the shared
                // DownloadManager for the server's context.
                TaskInfo taskinfo = TaskInfo.fromMemberInfo((GameInfo)arraylist.get(i));
                DownloadManager.getInstance(server.context).download(taskinfo);
            } else {
                    server.sendCloseBroadcast();
            }

    }
}
