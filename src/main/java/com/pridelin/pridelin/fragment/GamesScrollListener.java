/*
 * Watches the games list scroll and posts the fragment's loadTask when the user nears the end of
 * the list.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;

final class GamesScrollListener extends OnScrollListener {
   final SpecialSubjectGamesFragment fragment;

   GamesScrollListener(SpecialSubjectGamesFragment specialSubjectGamesFragment) {
      this.fragment = specialSubjectGamesFragment;
   }

   @Override
   public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // States 0 (idle) and 2 (settling) clear isScrolling. Only the remaining state, 1
      // (dragging), sets it.
      if(newState == 0) {
         this.fragment.isScrolling = false;
      } else if(newState == 2) {
         this.fragment.isScrolling = false;
      } else {
         this.fragment.isScrolling = true;
      }

   }

   @Override
   public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      int lastVisible = this.fragment.layoutManager.findLastVisibleItemPosition();
      // A load is triggered when the last visible position is within 2 of the item count, for
      // example position 18 of 20 items, and no load is running, failed or finished. The listener
      // is removed first, so scrolling posts nothing more until a listener is set again.
      if(!this.fragment.scrollListenerSet && !this.fragment.loading && !this.fragment.loadFailed && lastVisible >= this.fragment.items.size() - 2) {
         this.fragment.recyclerView.setOnScrollListener(null);
         this.fragment.scrollHandler.postDelayed(this.fragment.loadTask, 0L);
      }

   }
}
