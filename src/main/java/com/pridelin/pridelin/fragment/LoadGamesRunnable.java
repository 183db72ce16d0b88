/*
 * Sends a search request for one page of games with a fixed page size of 10 and keeps the returned
 * request in fragment.requestQueue. Responses go to fragment.responseHandler, and the URL template
 * is passed along with the request.
 */
package com.pridelin.pridelin.fragment;

import com.pridelin.pridelin.util2.ImageRequestManager;

final class LoadGamesRunnable implements Runnable {
    int page;
    int pageSize;
    String sourceKey;
    final SpecialSubjectGamesFragment fragment;

    public LoadGamesRunnable(SpecialSubjectGamesFragment fragment, String sourceKey, int page) {
        super();
        this.fragment = fragment;
        this.sourceKey = sourceKey;
        this.page = page;
        this.pageSize = 10;
    }

    @Override
    public final void run() {
        this.fragment.requestQueue = ImageRequestManager.getInstance(this.fragment.context).
                addSearchRequest(this.fragment.context, this.sourceKey, this.page, this.pageSize,
                        this.fragment.responseHandler,
                        this.fragment.urlTemplate);
    }
}
