/*
 * Clears the image request cache off the UI thread, passing true to clearCache, and then reports a
 * cache size of zero to AppSetupActivity without measuring again.
 */
package com.pridelin.pridelin.activity;

import android.os.AsyncTask;

import com.pridelin.pridelin.util2.ImageRequestManager;

final class ClearCacheTask extends AsyncTask {
    final AppSetupActivity activity;

    ClearCacheTask(AppSetupActivity appSetupActivity) {
        this.activity = appSetupActivity;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        ImageRequestManager.getInstance(this.activity.self).clearCache(true);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        AppSetupActivity.updateCacheSize(this.activity, 0L);
    }
}
