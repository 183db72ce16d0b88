/*
 * Receives the reply to a DynamicFragment page request and updates the fragment's list, banner,
 * footer and error views. A refresh replaces the list and, on tab index 1, rebuilds the banner
 * pager from gifts. A later page appends games. After a reply it may chain into the next page,
 * mark the footer finished, or mark it empty. A refresh not flagged needsRefresh saves the visit
 * time keyed by the tab index. On an error, the state shown depends on whether the list is empty,
 * the error class and network availability.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.member.GroupData;
import com.pridelin.pridelin.util.AppUtils;

import java.util.ArrayList;

final class DynamicFragmentCallback implements com.pridelin.pridelin.fragment.ResponseListener {
    final DynamicFragment fragment;
    private final boolean refresh;

    DynamicFragmentCallback(final DynamicFragment dynamicFragment, final boolean refresh) {
        this.fragment = dynamicFragment;
        this.refresh = refresh;
    }

    /**
     * With an empty list, errorView shows state 1 for NoConnectionError, 2 for TimeoutError and 4
     * otherwise, and the footer is set to state 3. With items present, errorView hides and the
     * footer shows 4 for a timeout and 2 otherwise, but only while the network is up.
     */
    @Override
    public final void onErrorResponse(final com.android.volley.VolleyError volleyError) {
        volleyError.printStackTrace();
        // loading is cleared on every error path before any view is touched.
        this.fragment.loading = false;
        // Only this error class clears endReached. Other error classes leave it as it was.
        if (volleyError instanceof com.android.volley.ParseError) {
            this.fragment.endReached = false;
        }
        this.fragment.loadingView.setVisibility(View.GONE);
        if (this.fragment.adapter.isEmpty()) {
            this.fragment.errorView.setVisibility(View.VISIBLE);
            this.fragment.footer.setState(3);
            if (!(volleyError instanceof com.android.volley.NoConnectionError)) {
                if (volleyError instanceof com.android.volley.TimeoutError) {
                    this.fragment.errorView.setState(2);
                } else {
                    this.fragment.errorView.setState(4);
                }
                return;
            }
            // NoConnectionError does not return, so it also reaches setLoadingVisible(true) below.
            this.fragment.errorView.setState(1);
        } else {
            this.fragment.errorView.setVisibility(View.GONE);
            if (AppUtils.isNetworkAvailable(this.fragment.context)) {
                if (volleyError instanceof com.android.volley.TimeoutError) {
                    this.fragment.footer.setState(4);
                } else {
                    this.fragment.footer.setState(2);
                }
                return;
            }
        }
        // Reached only for NoConnectionError on an empty list, or for any error when items exist
        // but no network is available.
        this.fragment.setLoadingVisible(true);
    }

    /**
     * A null reply only sets endReached and changes no view. Otherwise endReached and the page are
     * updated before the list, so the checks at the end see the new values.
     */
    @Override
    public final void onResponse(final Object o) {
        // b turns true only when the adapter holds no items after this reply, and it is passed to
        // onLoadResult with refresh.
        boolean b = false;
        final GroupData groupData = (GroupData) o;
        if (groupData != null) {
            final int giftTotal = groupData.giftTotal;
            final int gameTotal = groupData.gameTotal;
            // endReached is the inverse of hasNext.
            this.fragment.endReached = (groupData.hasNext ^ true);
            this.fragment.setPage(gameTotal);
            // b2 decides whether to chain straight into the next page. It is false after a
            // refresh. On an appended page it is true when fewer than 5 games arrived, or none
            // arrived, and needsRefresh is clear. For example, 3 games with needsRefresh false
            // gives true, so loadNextPage runs if endReached is false.
            boolean b2;
            if (this.refresh) {
                if (this.fragment.index == 1) {
                    final ArrayList gifts = groupData.gifts;
                    if (gifts != null && !gifts.isEmpty()) {
                        this.fragment.bannerAdapter = new DynamicFragment.SldeApater(this.fragment, gifts);
                        this.fragment.bannerPager.setAdapter(this.fragment.bannerAdapter);
                        this.fragment.indicator.setViewPager(this.fragment.bannerPager);
                        this.fragment.indicator.setCount(gifts.size());
                        this.fragment.indicator.selectIndicator(0);
                        this.fragment.bannerPager.setAutoScrollEnabled(true);
                    }
                }
                final ArrayList games = groupData.games;
                if (games != null && !games.isEmpty()) {
                    // The adapter is attached to the list again before its items are replaced.
                    this.fragment.listView.setAdapter(this.fragment.adapter);
                    this.fragment.adapter.setItems(games);
                    this.fragment.adapter.notifyDataSetChanged();
                }
                b2 = false;
            } else {
                final ArrayList games2 = groupData.games;
                if (games2 != null && !games2.isEmpty()) {
                    this.fragment.adapter.addItems(games2);
                    this.fragment.adapter.notifyDataSetChanged();
                    b2 = (games2.size() < 5 && !this.fragment.needsRefresh);
                } else {
                    b2 = !this.fragment.needsRefresh;
                }
            }
            final boolean refresh = this.refresh;
            if (this.fragment.adapter.getCount() == 0) {
                b = true;
            }
            this.fragment.onLoadResult(refresh, b);
            // The checks run in order: chain to the next page, else show the finished footer
            // (state 5) for a non-empty list at its end, else footer state 3 for an empty list. A
            // non-empty list with pages left gets no footer change here.
            if (b2 && !this.fragment.endReached) {
                this.fragment.loadNextPage();
            } else if (!this.fragment.adapter.isEmpty() && this.fragment.endReached) {
                this.fragment.footer.setFinished(true);
                this.fragment.footer.setState(5);
            } else if (this.fragment.adapter.isEmpty()) {
                this.fragment.footer.setState(3);
            }
            if (this.refresh && !this.fragment.needsRefresh) {
                com.pridelin.pridelin.util2.AppUtils.saveLastVisitTime(this.fragment.context, System.currentTimeMillis(), com.pridelin.pridelin.util2.AppUtils.getSortKeyByIndex(this.fragment.index));
            }
        } else {
            this.fragment.endReached = true;
        }
    }
}
