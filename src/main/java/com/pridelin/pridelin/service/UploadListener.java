/*
 * Queues a successful response body as an UploadJsonRunnable on the server's executor so it is
 * parsed there; errors are dropped with no action.
 */
package com.pridelin.pridelin.service;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.util2.DataCallback;

final class UploadListener implements DataCallback {
    final UpLoadServer server;
    UploadListener(UpLoadServer uploadserver) {
        super();
        server = uploadserver;
    }

    @Override
    public final void onError(VolleyError volleyerror) {
    }

    @Override
    public final void onSuccess(String s) {
        (server.executor).submit(new UploadJsonRunnable(server, s));
    }
}
