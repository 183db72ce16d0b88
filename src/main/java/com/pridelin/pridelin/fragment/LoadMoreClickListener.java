package com.pridelin.pridelin.fragment;

import android.view.View;

/**
 * Calls loadMore directly, without the loading and noMoreData checks the scroll listener applies.
 */
final class LoadMoreClickListener implements View.OnClickListener {
   final DynamicFragment fragment;

   LoadMoreClickListener(DynamicFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.loadMore();
   }
}
