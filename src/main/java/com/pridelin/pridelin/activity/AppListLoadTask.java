/*
 * Loads the AKeyInstall app list off the UI thread and publishes it into the activity's shared
 * fields. onPreExecute shows the loading view, and doInBackground fetches from
 * activity.oneInstallUrl through AKeyInstall.fetchGameList. onPostExecute then either shows the
 * error view or replaces items, resets selection and refreshes the adapter. execute must get at
 * least one argument, because params[0] is read unconditionally.
 */
package com.pridelin.pridelin.activity;

import android.os.AsyncTask;
import android.view.View;

import com.pridelin.pridelin.member.GameInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

final class AppListLoadTask extends AsyncTask<Integer, Integer, ArrayList<GameInfo>> {
    final AKeyInstall activity;

    AppListLoadTask(AKeyInstall activity) {
        this.activity = activity;
    }

    @Override
    protected final ArrayList<GameInfo> doInBackground(Integer... params) {
        ArrayList<GameInfo> arrayList = null;
        // A first argument of 1 or less clears activity.loading, and a batch shorter than 10 sets
        // it again below.
        if (params[0].intValue() <= 1) {
            activity.loading = false;
        }
        ArrayList<GameInfo> data = new ArrayList<>();
        try {
            // A cancelled task or destroyed activity skips the fetch but still returns the empty
            // list, which onPostExecute treats like a failure.
            if (!isCancelled() && !activity.destroyed) {
                String str = activity.oneInstallUrl;
                List<GameInfo> newData = AKeyInstall.fetchGameList(activity.context, str);
                if (newData == null) {
                    return arrayList;
                }
                if (newData.size() < 10) {
                    activity.loading = true;
                }
                data.addAll(newData);
            }
            // Any exception leaves arrayList null, so every failure reaches onPostExecute as null
            // and ends at the error view.
            arrayList = data;
        } catch (SocketTimeoutException e) {
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return arrayList;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.GONE);
    }

    @Override
    protected final void onPostExecute(ArrayList<GameInfo> data) {
        super.onPostExecute(data);
        activity.loadingView.setVisibility(View.GONE);
        if (data == null || data.size() == 0) {
            activity.errorView.setVisibility(View.VISIBLE);
            return;
        }
        // All loaded apps start out selected.
        activity.selected = new int[data.size()];
        for (int i = 0; i < activity.selected.length; i++) {
            activity.selected[i] = 1;
        }
        // items is cleared and refilled in place because the adapter reads the activity's list
        // directly, and selected was sized to match the new data just above.
        activity.items.clear();
        activity.items.addAll(data);
        activity.adapter.notifyDataSetChanged();
        activity.listView.setVisibility(View.VISIBLE);
    }
}
