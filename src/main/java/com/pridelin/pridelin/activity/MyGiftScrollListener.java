/*
 * Loads the next gift page when scrolling stops near the end of the list. onScroll records whether
 * fewer than three rows remain below the visible ones. onScrollStateChanged then requests
 * pageIndex + 1 only when the list is idle, nothing is loading, MainActivity.getStatusBarHeight()
 * returns true and the end is not reached.
 */
package com.pridelin.pridelin.activity;

import android.widget.AbsListView;

import com.pridelin.pridelin.MainActivity;

final class MyGiftScrollListener implements AbsListView.OnScrollListener {

    boolean nearEnd = false;
    final MyGiftActivity activity;

    MyGiftScrollListener(MyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // With 20 rows, first visible 10 and 8 visible: 18 > 17, so nearEnd is true.
        this.nearEnd = (firstVisibleItem + visibleItemCount) > (totalItemCount - 3);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (nearEnd && !activity.loading && scrollState == 0
                && MainActivity.getStatusBarHeight() && !activity.endReached) {
            activity.loadPage(activity.pageIndex + 1, false);
        }
    }
}
