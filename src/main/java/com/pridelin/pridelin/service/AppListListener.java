/*
 * Handles the reply to a FastDownServer list request: an error sends the server's close broadcast,
 * and a success logs the raw JSON and hands it to a new JsonParseTask that parses it off the main
 * thread.
 */
package com.pridelin.pridelin.service;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.util2.DataCallback;

final class AppListListener implements DataCallback {
    final FastDownServer service;
    AppListListener(FastDownServer fastdownserver) {
        super();
        service = fastdownserver;
    }

    @Override
    public final void onError(VolleyError volleyerror) {
        service.sendCloseBroadcast();
    }

    @Override
    public final void onSuccess(String s) {
        Logger.info("tag", (new StringBuilder("tree this is json:")).append(s).toString());
        (new JsonParseTask(service, s)).execute(new String[0]);
    }
}
