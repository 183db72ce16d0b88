/*
 * Shows a network reply for the gift list. A non-empty list is appended, footerView is shown, and
 * hasNext decides between the loading-more footer and noMoreView. An empty or null reply shows
 * errorView state 3 only in search mode. loadingBar is hidden in every case.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import java.util.List;

final class GiftResponseListener implements com.android.volley.Response.Listener {
    final GiftRecommFragment fragment;

    GiftResponseListener(final GiftRecommFragment giftRecommFragment) {
        this.fragment = giftRecommFragment;
    }

    @Override
    public final void onResponse(final Object o) {
        final List list = (List) o;
        // An empty reply on a list that is not a search leaves the items unchanged and shows no
        // error.
        if (list != null && list.size() > 0) {
            this.fragment.footerView.setVisibility(View.VISIBLE);
            this.fragment.items.addAll(list);
            // With more pages, needsRefresh is cleared so scrolling can load again. With none
            // left, noMoreView is shown.
            if (this.fragment.hasNext) {
                this.fragment.needsRefresh = false;
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.footerContainer.setVisibility(View.GONE);
                this.fragment.footerProgress.setVisibility(View.VISIBLE);
                this.fragment.loadingMoreView.setVisibility(View.VISIBLE);
                this.fragment.listView.startAnimation(this.fragment.fadeIn);
            } else {
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.noMoreView.setVisibility(View.VISIBLE);
            }
        } else if (this.fragment.isSearch) {
            this.fragment.errorView.setVisibility(View.VISIBLE);
            this.fragment.errorView.setState(3);
        }
        this.fragment.loadingBar.setVisibility(View.GONE);
    }
}
