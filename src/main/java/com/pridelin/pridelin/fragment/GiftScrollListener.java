/*
 * Starts loading the next gift page when the list is scrolled to its last item.
 */
package com.pridelin.pridelin.fragment;

import android.widget.AbsListView;

final class GiftScrollListener implements AbsListView.OnScrollListener {
    final GiftRecommFragment fragment;

    GiftScrollListener(final GiftRecommFragment giftRecommFragment) {
        this.fragment = giftRecommFragment;
    }

    @Override
    public final void onScroll(final AbsListView absListView,
                               final int n,
                               final int n2,
                               final int n3) {
        // n3 is the total item count, so with 20 items this passes once the last visible position
        // reaches 19.
        if (this.fragment.listView.getLastVisiblePosition() >= n3 - 1) {
            // needsRefresh gates loading: set while a page loads, the response handlers clear it once
            // a page arrives with more left.
            if (!this.fragment.needsRefresh) {
                this.fragment.needsRefresh = true;
                // page is incremented before the url is built, so at page 2 the request asks for
                // 3. A failed load keeps the new value, which GiftRetryListener reuses.
                GiftRecommFragment.loadPage(this.fragment, this.fragment.url.replace("[page]", String.valueOf(++this.fragment.page)));
            }
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView absListView,
                                           final int n) {
    }
}
