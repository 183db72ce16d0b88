/*
 * Starts loading one page of comments. It calls onLoadStart, reads the page URL and request
 * parameters from AppCommentFragment, and sends a request through ImageRequestManager with the
 * fragment's callback as receiver.
 */
package com.pridelin.pridelin.fragment.appdetail;

import com.pridelin.pridelin.util2.ImageRequestManager;

import java.util.Map;

final class CommentLoadRunnable implements Runnable {
    final AppCommentFragment fragment;

    CommentLoadRunnable(AppCommentFragment owner) {
        fragment = owner;
    }

    @Override
    public final void run() {
        // onLoadStart runs before the URL is read.
        AppCommentFragment.onLoadStart(fragment);
        String url = AppCommentFragment.getPaginatorUrl();
        // When no URL is available the method returns after onLoadStart has already run, and no
        // request is sent.
        if(url == null) return;
        Map postParams = AppCommentFragment.buildRequestParams(fragment);
        ImageRequestManager.getInstance(fragment.context).addHeaderRequest(url, postParams, fragment.callback);
    }
}
