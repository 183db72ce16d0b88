/*
 * Takes a list of GameInfo objects from the "_data" extra and sends their package names to the
 * server's game update request, with AppListListener handling the reply. parseGameList turns a
 * JSON reply with a "data" array into GameInfo objects, and sendCloseBroadcast announces a close
 * action.
 */
package com.pridelin.pridelin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastDownServer extends Service {
    Context context;
    /**
     * Kept across starts, so a restart with a null intent resends the previous list.
     */
    ArrayList downloadList;
    boolean started = false;

    /**
     * Maps each object in the "data" array to a GameInfo; a missing or mistyped key throws
     * JSONException. An empty array returns null rather than an empty list, so callers must check
     * for null.
     */
    static ArrayList parseGameList(String json) throws JSONException {
        ArrayList list = new ArrayList();
        JSONArray dataArray = new JSONObject(json).getJSONArray("data");
        if (dataArray.length() != 0) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject gameObj = dataArray.getJSONObject(i);
                GameInfo gameInfo = new GameInfo();
                gameInfo.packageName = gameObj.getString("program_name");
                gameInfo.icon = gameObj.getString("icon");
                gameInfo.address = gameObj.getString("local_url");
                // The "filesize" byte count is stored already formatted for display.
                gameInfo.sizeString = AppUtils.formatFileSize(gameObj.getLong("filesize"));
                gameInfo.version = gameObj.getString("version");
                gameInfo.minSdk = gameObj.getInt("ver_start");
                gameInfo.downId = gameObj.getLong("down_id");
                gameInfo.gameName = gameObj.getString("title");
                gameInfo.id = gameObj.getLong("id");
                list.add(gameInfo);
            }
            return list;
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int i, int j) {
        context = getBaseContext();
        if (intent != null)
            downloadList = (ArrayList) intent.getSerializableExtra("_data");
        if (downloadList != null) {
            String append = "";
            for (int j1 = 0; j1 < downloadList.size(); j1++) {
                // Each package name is followed by "|-1" in the query string.
                append = (new StringBuilder()).append(append).append(((GameInfo) downloadList.get(j1)).packageName).append("|-1").toString();
            }
            System.out.println((new StringBuilder()).append("tree this is :").append(append).toString());
            com.pridelin.pridelin.util.AppUtils.requestGameUpdate(context, append, new AppListListener(this));
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Receivers must register exactly this action string to get the broadcast.
     */
    public final void sendCloseBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.pridelin.game.colse");
        context.sendBroadcast(intent);
    }
}
