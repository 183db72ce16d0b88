package com.pridelin.pridelin.fragment;

import java.util.List;

final class GiftResponseListener implements com.android.volley.y {
    final GiftRecommFragment fragment;

    GiftResponseListener(final GiftRecommFragment giftRecommFragment) {
        this.fragment = giftRecommFragment;
    }

    @Override
    public final void a(final Object o) {
        final List list = (List) o;
        // New items are appended to the shared list the adapter shows.
        if (list != null && list.size() > 0) {
            this.fragment.footerView.setVisibility(0);
            this.fragment.items.addAll(list);
            // With more pages, needsRefresh is cleared so scrolling can load again. With none
            // left, loadFailedView is shown.
            if (this.fragment.hasMore) {
                this.fragment.needsRefresh = false;
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.footerContainer.setVisibility(8);
                this.fragment.footerProgress.setVisibility(0);
                this.fragment.noDataView.setVisibility(0);
                this.fragment.listView.startAnimation(this.fragment.animation);
            } else {
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.loadFailedView.setVisibility(0);
            }
        } else if (this.fragment.isRefreshing) {
            this.fragment.errorView.setVisibility(0);
            this.fragment.errorView.setState(3);
        }
        // The loading bar is hidden on every path.
        this.fragment.loadingBar.setVisibility(8);
    }
}
