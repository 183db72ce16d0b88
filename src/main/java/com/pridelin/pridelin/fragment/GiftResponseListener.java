package com.pridelin.pridelin.fragment;

import java.util.List;

final class GiftResponseListener implements com.android.volley.Response.Listener {
    final GiftRecommFragment fragment;

    GiftResponseListener(final GiftRecommFragment giftRecommFragment) {
        this.fragment = giftRecommFragment;
    }

    @Override
    public final void onResponse(final Object o) {
        final List list = (List) o;
        // New items are appended to the shared list the adapter shows.
        if (list != null && list.size() > 0) {
            this.fragment.footerView.setVisibility(0);
            this.fragment.items.addAll(list);
            // With more pages, needsRefresh is cleared so scrolling can load again. With none
            // left, noMoreView is shown.
            if (this.fragment.hasNext) {
                this.fragment.needsRefresh = false;
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.footerContainer.setVisibility(8);
                this.fragment.footerProgress.setVisibility(0);
                this.fragment.loadingMoreView.setVisibility(0);
                this.fragment.listView.startAnimation(this.fragment.fadeIn);
            } else {
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.noMoreView.setVisibility(0);
            }
        } else if (this.fragment.isSearch) {
            this.fragment.errorView.setVisibility(0);
            this.fragment.errorView.setState(3);
        }
        // The loading bar is hidden on every path.
        this.fragment.loadingBar.setVisibility(8);
    }
}
