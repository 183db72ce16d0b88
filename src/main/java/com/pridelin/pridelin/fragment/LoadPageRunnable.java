package com.pridelin.pridelin.fragment;

import android.os.Build;

import com.pridelin.pridelin.config.AppConfig;
import com.pridelin.pridelin.util2.ImageRequestManager;

import java.util.concurrent.Executors;

/**
 * Loads the next page from the local cache, through RefreshTask, or through ImageRequestManager.
 */
final class LoadPageRunnable implements Runnable {

        final SampleAppListFragment fragment;


	LoadPageRunnable(
			final SampleAppListFragment fragment) {
			this.fragment = fragment;
        }

        @Override
        public final void run() {

                SampleAppListFragment.prepareRequest(fragment);
                // prepare URL
                String url = null;
                // The initial load always asks the template for page 1.
                if (fragment.initialLoad) {                	
                        url = fragment.urlTemplate.replace("[page]", String.valueOf(1));
                } else {
                        url = SampleAppListFragment.buildUrl(fragment);
                }
                
                // 如果可用加载本地缓存进行刷新数据
                if (fragment.cacheLoad) {
                        // Every branch requests the current page plus one.
                        int page = fragment.getCurrentPage();
                        CacheLoadTask mCacheLoadTask = new CacheLoadTask(fragment);

                        // executeOnExecutor exists from API 11, and is given a new single-thread
                        // pool on each run. Older versions fall back to execute.
                        if (Build.VERSION.SDK_INT >= 11)
                                mCacheLoadTask.executeOnExecutor(Executors.newFixedThreadPool(1), page + 1);
                        else
                                mCacheLoadTask.execute(page + 1);

                } else {
                    // isSearch is true when the URL does not start with the search base. Those
                    // URLs go to RefreshTask, while search URLs go to ImageRequestManager.
                    boolean isSearch = !url.startsWith(AppConfig.httpbase + "search");

                        // fetch remote data
                    if(isSearch){                    	
                            RefreshTask mRefreshTask = new RefreshTask(fragment);                            
                            if (Build.VERSION.SDK_INT >= 11)
                                    mRefreshTask.executeOnExecutor(Executors.newFixedThreadPool(1), url,
                                                    String.valueOf(fragment.getCurrentPage() + 1),fragment.urlTemplate);
                            else
                                    mRefreshTask.execute(url, String.valueOf(fragment.getCurrentPage() + 1),fragment.urlTemplate);
                    }else{
                            // The returned request is kept in pendingRequest.
                            fragment.pendingRequest = ImageRequestManager.getInstance(fragment.context).addFilteredRequest(fragment.context,
                                            url, fragment.getCurrentPage() + 1,fragment.pageSize, fragment.listener,false,fragment.urlTemplate);
                    }      
                }

        }
}
