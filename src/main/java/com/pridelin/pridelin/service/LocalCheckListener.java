/*
 * Callback for the game-check request of a LocalCheckRunnable: errors are dropped, and a success
 * is queued with the runnable's single flag as an UploadResultRunnable on the server's executor.
 */
package com.pridelin.pridelin.service;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.util2.DataCallback;

final class LocalCheckListener implements DataCallback {
    final LocalCheckRunnable task;
    LocalCheckListener(LocalCheckRunnable localcheckrunnable) {
        super();
        task = localcheckrunnable;
    }

    @Override
    public final void onError(VolleyError volleyerror) {
    }

    @Override
    public final void onSuccess(String s) {
        (task.server.executor).submit(new UploadResultRunnable(task.server, s, task.single));
    }
}
