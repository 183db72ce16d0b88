/*
 * Posted by LoadDiscoverTask to start a discover-page request through ImageRequestManager, keeping
 * the returned request in the fragment's requestQueue and sending results to refreshCallback.
 */
package com.pridelin.pridelin.fragment;

import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;

final class RequestAppsRunnable implements Runnable {
    int page;
    int pageSize;
    String key;
    String type;
    boolean useNewest;
    final DiscoverFragment fragment;

    public RequestAppsRunnable(DiscoverFragment discoverFragment, String s, int i, int j, boolean flag) {
        fragment = discoverFragment;
        key = s;
        page = i;
        pageSize = j;
        useNewest = flag;
    }

    @Override
    public final void run() {
        // useNewest carries LoadDiscoverTask's fromNetwork, so non-index keys request gameHotUrl.
        if (useNewest)
            type = AppUtils.gameHotUrl;
        else
            type = AppUtils.gameIndexUrl;
        fragment.requestQueue = ImageRequestManager.getInstance(fragment.context).addDetailRequest(fragment.context, key, page, pageSize, fragment.refreshCallback, type);
    }
}
