/*
 * Receives the result of one gift page request and updates the activity's paging state and views.
 * On success it replaces the adapter's items when built for a refresh, and appends them otherwise.
 * It then records endReached and pageIndex and sets the footer, and an empty result marks the end.
 * On error it shows the error view only when no gifts are shown yet; otherwise it moves the footer
 * to an error state. Both paths clear the loading flag, which the scroll listener checks before
 * asking for another page.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.PagedList;
import com.pridelin.pridelin.util.AppUtils;

final class MyGiftLoadCallback implements ResponseListener {

    final MyGiftActivity activity;
    private final boolean refresh;

    MyGiftLoadCallback(MyGiftActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        activity.loading = false;
        if (activity.adapter.getCount() == 0) {
            activity.loadingView.setVisibility(View.GONE);
            // With an empty list, a timeout returns early with error state 2 and the empty view
            // hidden. Other errors use state 1 and fall through to show the empty view.
            if (error instanceof com.android.volley.TimeoutError) {
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorView.setState(2);
                activity.emptyView.setVisibility(View.GONE);
                return;
            } else {
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorView.setState(1);
            }
        } else {
            activity.loadingView.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.GONE);
            // Online with gifts shown, the offline hint is hidden. Offline, it falls through and
            // the hint shows.
            if (AppUtils.isNetworkAvailable(activity.self)) {
                if (error instanceof com.android.volley.TimeoutError) {
                    activity.footer.setState(4);
                } else {
                    activity.footer.setState(2);
                }
                activity.emptyView.setVisibility(View.GONE);
                return;
            }
        }
        activity.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResponse(Object response) {
        PagedList result = (PagedList) response;
        activity.loading = false;
        if (result == null || result.items == null || result.items.isEmpty()) {
            // Only an empty adapter gets the error view in state 3; when gifts are already shown,
            // only the footer changes.
            if (activity.adapter.getCount() == 0) {
                // 没有数据
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorView.setState(3);
            }
            activity.footer.setState(3);
            activity.endReached = true;
        } else {
            if (refresh) {
                activity.adapter.setItems(result.items);
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.adapter.addItems(result.items);
                activity.adapter.notifyDataSetChanged();
            }

            activity.endReached = !result.hasMore;
            // The scroll listener next requests pageIndex + 1, so this value sets the next page
            // number it asks for.
            activity.pageIndex = result.totalCount;

            if (activity.endReached) {
                activity.footer.setState(5);
            } else {
                activity.footer.setState(1);
            }
        }
        activity.loadingView.setVisibility(View.GONE);
        if (activity.listView.getVisibility() == View.GONE) {
            activity.listView.setVisibility(View.VISIBLE);
        }
    }
}
