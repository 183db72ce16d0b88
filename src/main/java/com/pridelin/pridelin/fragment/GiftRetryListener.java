/*
 * Retries the current gift page. footerProgress replaces footerContainer, and loadPage gets url
 * with [page] replaced by fragment.page unchanged. If page is 3, the page-3 url is requested
 * again.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

final class GiftRetryListener implements View.OnClickListener {
    final GiftRecommFragment fragment;

    GiftRetryListener(final GiftRecommFragment giftRecommFragment) {
        this.fragment = giftRecommFragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.footerContainer.setVisibility(View.GONE);
        this.fragment.footerProgress.setVisibility(View.VISIBLE);
        GiftRecommFragment.loadPage(this.fragment, this.fragment.url.replace("[page]", String.valueOf(this.fragment.page)));
    }
}
