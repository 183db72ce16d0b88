/*
 * Appends a network reply for a further gift page to fragment.items and updates the adapter and
 * footer according to the fragment's hasNext.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import java.util.List;

final class GiftMoreResponseListener implements com.android.volley.Response.Listener {
    final GiftRecommFragment fragment;

    GiftMoreResponseListener(final GiftRecommFragment giftRecommFragment) {
        this.fragment = giftRecommFragment;
    }

    @Override
    public final void onResponse(final Object o) {
        final List list = (List) o;
        // A null list ends paging: loadingMoreView hides and noMoreView shows. An empty list is
        // appended and then follows hasNext.
        if (list != null) {
            this.fragment.items.addAll(list);
            // needsRefresh is cleared only when hasNext is true, which lets GiftScrollListener
            // load again. Otherwise it stays set and scrolling requests no more pages.
            if (this.fragment.hasNext) {
                this.fragment.needsRefresh = false;
            } else {
                this.fragment.loadingMoreView.setVisibility(View.GONE);
                this.fragment.noMoreView.setVisibility(View.VISIBLE);
            }
            this.fragment.adapter.notifyDataSetChanged();
        } else {
            this.fragment.loadingMoreView.setVisibility(View.GONE);
            this.fragment.noMoreView.setVisibility(View.VISIBLE);
        }
    }
}
