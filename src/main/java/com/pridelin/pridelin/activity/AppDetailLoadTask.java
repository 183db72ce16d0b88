/*
 * Decides in the background whether an app detail page should be fetched fresh or served from the
 * local cache, then hands the outcome to the activity on the UI thread. loadData compares the
 * server's last-modified date for the URL with the date stored in LocalDataStore. It returns one
 * of three state strings, or null when the cached JSON does not parse. onPostExecute then starts a
 * network request that feeds activity.pageChangeListener, passes the parsed cache straight to that
 * same listener, or reports a failed load. The url and jsonData fields carry values from the
 * background step to onPostExecute.
 */
package com.pridelin.pridelin.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

final class AppDetailLoadTask extends AsyncTask {

    /**
     * The three state markers are returned by loadData and matched with equals in onPostExecute.
     */
    String loadNewData;

    String loadCacheData;

    String emptyNewTime;

    String url;

    JSONObject jsonData;

    final AppDetailActivity activity;

    AppDetailLoadTask(AppDetailActivity appDetailActivity) {
        loadNewData = "load_new_data";
        loadCacheData = "load_cache_data";
        emptyNewTime = "empty_new_time";
        activity = appDetailActivity;
    }

    /**
     * args[0] is the detail URL. updateTime stays true only when the remote date is known and
     * newer than the stored one; in that case the new date is saved and the cached detail dropped,
     * so the fresh response replaces it.
     */
    private String loadData(String... args) {
        boolean updateTime = true;
        url = args[0];
        String result;
        try {
            try {
                String remoteDate = AppUtils.getLastModified(url);
                String curLocalDate = LocalDataStore.getInstance(activity.context).queryValue(url);
                // A missing remote date or an I/O failure counts as offline: refreshing is set so
                // the header notice appears, and the cache is used instead.
                if (remoteDate == null) {
                    activity.refreshing = true;
                    updateTime = false;
                } else if (!AppUtils.isDateBefore(curLocalDate, remoteDate)) {
                    updateTime = false;
                } else {
                    // remote data is newer: remember its date and drop the cached detail
                    LocalDataStore.getInstance(activity.context).putValue(url, remoteDate);
                    LocalDataStore localDataStore = LocalDataStore.getInstance(activity.context);
                    Context context = activity.context;
                    localDataStore.deleteDetail(activity.gameId);
                }
            } catch (SocketTimeoutException e1) {
                activity.refreshing = true;
                updateTime = false;
            } catch (IOException e1) {
                activity.refreshing = true;
                updateTime = false;
            }
            if (updateTime) {
                result = loadNewData;
            } else {
                String data = LocalDataStore.getInstance(activity.context).loadDetail(activity.gameId);
                // With no cached detail and no reason to refetch, the entry is cleared and
                // emptyNewTime ends in a failed load rather than a network fetch.
                if (data == null) {
                    LocalDataStore localDataStore1 = LocalDataStore.getInstance(activity.context);
                    Context context1 = activity.context;
                    localDataStore1.deleteDetail(activity.gameId);
                    result = emptyNewTime;
                } else {
                    jsonData = new JSONObject(data);
                    result = loadCacheData;
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            // Unparseable cache gives null, which onPostExecute treats the same as an empty
            // result.
            result = null;
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The params array must be a String array whose first element is the URL, or the cast
        // fails.
        return loadData((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String state = (String) result;
        super.onPostExecute(state);
        if (state != null) {
            if (activity.refreshing) {
                activity.headerText.setVisibility(View.VISIBLE);
            }
            if (loadNewData.equals(state)) {
                ImageRequestManager instance = ImageRequestManager.getInstance(activity.context);
                Context context = activity.context;
                instance.addTimestampRequest(url, activity.gameId, activity.pageChangeListener);
                return;
            }
            if (loadCacheData.equals(state)) {
                activity.pageChangeListener.onResponse(jsonData);
                return;
            }
        }
        // Reached for null, emptyNewTime or any other unrecognized state, reporting an
        // unsuccessful load with 0.
        activity.onLoadFinished(false, 0);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
