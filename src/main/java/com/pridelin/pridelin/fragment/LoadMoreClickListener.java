package com.pridelin.pridelin.fragment;

import android.view.View;

/**
 * Calls loadNextPage directly, without the loading and endReached checks the scroll listener applies.
 */
final class LoadMoreClickListener implements View.OnClickListener {
   final DynamicFragment fragment;

   LoadMoreClickListener(DynamicFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.loadNextPage();
   }
}
