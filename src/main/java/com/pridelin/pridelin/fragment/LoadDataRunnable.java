/*
 * Starts a page load for DiscoverFragment by choosing the URL and page number and then running a
 * LoadDiscoverTask with them. onLoadStart is called on every run, even when no request follows.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;
import android.os.Build;

import com.pridelin.pridelin.util.AppUtils;

final class LoadDataRunnable implements Runnable {
    final DiscoverFragment fragment;

    LoadDataRunnable(DiscoverFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int nextPage;
        // onLoadStart runs before the request key is read.
        DiscoverFragment.onLoadStart(this.fragment);
        String requestKey = DiscoverFragment.getRequestUrl(this.fragment);
        int pageSize = this.fragment.pageSize;
        // A null request key stops here, after onLoadStart has already run.
        if(requestKey != null) {
            String url = AppUtils.gameIndexUrl;
            String hotUrl = AppUtils.gameHotUrl;
            // A first load or a scheduled refresh requests page 1 from gameIndexUrl. Later loads
            // request the page after the current one from gameHotUrl; for example, page 3 leads to
            // page 4.
            if(this.fragment.offset != 0 && !this.fragment.refreshScheduled) {
                int page = this.fragment.page;
                nextPage = page + 1;
                url = hotUrl;
            }else{
                nextPage=1;
            }

            LoadDiscoverTask loadDiscoverTask = new LoadDiscoverTask(this.fragment);
            // The parameter order is key, url, page and pageSize, all as strings. API 11 and above
            // uses the shared AsyncTask thread pool.
            if(Build.VERSION.SDK_INT >=11) {
                String[] params = new String[4];
                params[0]=requestKey;
                params[1]=url;
                params[2]=String.valueOf(nextPage);
                params[3]=String.valueOf(pageSize);
                loadDiscoverTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }else{
                String[] params = new String[4];
                params[0]=requestKey;
                params[1]=url;
                params[2]=String.valueOf(nextPage);
                params[3]=String.valueOf(pageSize);
                loadDiscoverTask.execute(params);
            }
        }
    }
}
