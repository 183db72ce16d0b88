package com.pridelin.pridelin.fragment;

import android.widget.AbsListView;

import com.pridelin.pridelin.util.AppUtils;

final class DynamicScrollListener implements AbsListView.OnScrollListener {
   final DynamicFragment fragment;
   boolean nearBottom;

   DynamicScrollListener(DynamicFragment fragment) {
      this.fragment = fragment;
      this.nearBottom = false;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // Example: first 10, visible 8, total 30 gives lastVisible 18. Paging the local cache (> 10)
      // flags near-bottom; paging the network (> 27) does not.
      int lastVisible = firstVisibleItem + visibleItemCount;
      boolean reachedEnd = false;
      // Pages from the local cache (loadNextPage's loadUrl branch) start loading further ahead of the end
      if (this.fragment.useAsyncLoad) {
         if (lastVisible > totalItemCount - 20) {
            reachedEnd = true;
         }
      } else if (lastVisible > totalItemCount - 3) {
         reachedEnd = true;
      }

      this.nearBottom = reachedEnd;
   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      // Loads only once scrolling stops (0 is SCROLL_STATE_IDLE) near the bottom, and never while
      // a load is running.
      if (this.nearBottom && scrollState == 0 && !this.fragment.loading) {
         if (this.fragment.isFav) {
            if (!this.fragment.endReached) {
               this.fragment.loadNextPage();
            }
         } else if (this.fragment.useAsyncLoad || AppUtils.isNetworkAvailable(this.fragment.context) && !this.fragment.endReached) {
            this.fragment.loadNextPage();
            return;
         }
      }

   }
}
