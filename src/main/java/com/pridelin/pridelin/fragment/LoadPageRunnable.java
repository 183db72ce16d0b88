/*
 * Starts loading one page for SampleAppListFragment: it builds the page URL and then reads the
 * page from the local cache, runs a RefreshTask, or queues a filtered request through
 * ImageRequestManager. In every branch the page number passed on is the fragment's page count plus
 * one.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;
import android.os.Build;

import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;


final class LoadPageRunnable implements Runnable {

        final SampleAppListFragment fragment;


	LoadPageRunnable(
			final SampleAppListFragment fragment) {
			this.fragment = fragment;
        }

        @Override
        public final void run() {

                // Called before the URL is built and before any task or request is launched.
                fragment.onLoadStarted();
                // prepare URL
                String url = null;
                // A refresh always asks for page 1 by putting 1 in place of the [page] placeholder
                // in the URL template; otherwise the fragment supplies the next page's URL.
                if (fragment.refresh) {                	
                        url = fragment.url.replace("[page]", String.valueOf(1));
                } else {
                        url = fragment.getNextPageUrl();
                }
                
                // 如果可用加载本地缓存进行刷新数据
                if (fragment.fromDb) {
                        // With 3 pages loaded, for example, the cache task is asked for page 4.
                        int page = fragment.getPageCount();
                        CacheLoadTask mCacheLoadTask = new CacheLoadTask(fragment);

                        // executeOnExecutor exists from API 11, and is given the shared AsyncTask
                        // thread pool. Older versions fall back to execute.
                        if (Build.VERSION.SDK_INT >= 11)
                                mCacheLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { page + 1 });
                        else
                                mCacheLoadTask.execute(new Integer[] { page + 1 });

                } else {
                    // isSearch is true when the URL does not start with the API search path; such
                    // URLs go to RefreshTask, and search URLs go to ImageRequestManager.
                    boolean isSearch = !url.startsWith(AppUtils.apiBase + "search");

                        // fetch remote data
                    if(isSearch){                    	
                            // RefreshTask gets three strings: the page URL, the next page number
                            // and the URL template before substitution.
                            RefreshTask mRefreshTask = new RefreshTask(fragment);                            
                            if (Build.VERSION.SDK_INT >= 11)
                                    mRefreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url,
                                                    String.valueOf(fragment.getPageCount() + 1),fragment.url });
                            else
                                    mRefreshTask.execute(new String[] { url, String.valueOf(fragment.getPageCount() + 1),fragment.url });
                    }else{
                            // The returned request is kept in pendingRequest, and the fragment's
                            // loadCallback is handed over to receive the result.
                            fragment.pendingRequest = ImageRequestManager.getInstance(fragment.context).addFilteredRequest(fragment.context,
                                            url, fragment.getPageCount() + 1,fragment.pageSize, fragment.loadCallback,false,fragment.url);
                    }      
                }

        }
}
