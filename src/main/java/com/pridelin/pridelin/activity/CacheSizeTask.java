/*
 * Works out, off the UI thread, the number of bytes AppSetupActivity shows as cache, then passes
 * the total to updateCacheSize on the UI thread. The sum is the lengths of fileCache.db and
 * data.db under the app's databases directory, plus what AppUtils.getFileSize reports for the
 * image and news paths under downloadPath.
 */
package com.pridelin.pridelin.activity;

import android.os.AsyncTask;

import java.io.File;

import com.pridelin.pridelin.util2.AppUtils;

final class CacheSizeTask extends AsyncTask {
    final AppSetupActivity activity;

    CacheSizeTask(AppSetupActivity appSetupActivity) {
        this.activity = appSetupActivity;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        long j = 0;
        String str = this.activity.downloadPath;
        String str2 = new StringBuilder(String.valueOf(str)).append("/image/").toString();
        String str3 = new StringBuilder(String.valueOf(str)).append("news").toString();
        String str4 = new StringBuilder(String.valueOf(this.activity.self.getFilesDir().getParentFile().getAbsolutePath())).append("/databases/fileCache.db").toString();
        String str5 = new StringBuilder(String.valueOf(this.activity.self.getFilesDir().getParentFile().getAbsolutePath())).append("/databases/data.db").toString();
        // A missing database file adds nothing. For example, if only data.db exists and is 4096
        // bytes, j is 4096 before the directory sizes are added.
        File file = new File(str4);
        if (file.exists()) {
            j = 0 + file.length();
        }
        file = new File(str5);
        if (file.exists()) {
            j += file.length();
        }
        file = new File(str2);
        // The total is returned as a boxed Long, which onPostExecute casts back.
        return Long.valueOf((j + AppUtils.getFileSize(file)) + AppUtils.getFileSize(new File(str3)));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        AppSetupActivity.updateCacheSize(this.activity, (Long) obj);
    }
}
