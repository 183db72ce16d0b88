/*
 * Calls refresh on the fragment directly, without the queue check that DynamicFragmentHandler
 * applies to message 16.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
   final DynamicFragment fragment;

   RefreshClickListener(DynamicFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.refresh();
   }
}
