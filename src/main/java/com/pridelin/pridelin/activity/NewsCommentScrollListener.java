/*
 * Pages in more news comments as the user scrolls. onScrolled reads the item, child and
 * first-visible counts from the activity's layout manager and sets nearEnd when fewer than three
 * items remain past the visible ones. onScrollStateChanged then loads page getLoadedPageCount() +
 * 1 once scrolling is idle, nothing is loading, a network is available and the end is not reached.
 */
package com.pridelin.pridelin.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;

import com.pridelin.pridelin.util.AppUtils;

final class NewsCommentScrollListener extends OnScrollListener {

    boolean nearEnd = false;
    int totalCount;
    int visibleCount;
    int firstVisible;
    final NewsCommentActivity activity;

    NewsCommentScrollListener(NewsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        if (nearEnd && 0 == i && !activity.loading && AppUtils.isNetworkAvailable(activity.self) && !activity.endReached) {
            activity.loadPage(activity.getLoadedPageCount() + 1, false);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        totalCount = activity.layoutManager.getItemCount();
        firstVisible = activity.layoutManager.findFirstVisibleItemPosition();
        visibleCount = activity.layoutManager.getChildCount();
        // With 30 items, first visible 20 and 8 children: 28 > 27, so nearEnd becomes true.
        if (visibleCount + firstVisible > totalCount - 3) {
            nearEnd = true;
        } else {
            nearEnd = false;
        }
    }
}
