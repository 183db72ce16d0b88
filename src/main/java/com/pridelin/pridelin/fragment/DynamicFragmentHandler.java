/*
 * Merges refresh requests: a message with what 16 refreshes the fragment only if no other 16
 * message is still queued, so a burst of posts gives one refresh.
 */
package com.pridelin.pridelin.fragment;

import android.os.Handler;
import android.os.Message;

final class DynamicFragmentHandler extends Handler {
   final DynamicFragment fragment;

   DynamicFragmentHandler(DynamicFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch (msg.what) {
         case 16:
            if (!this.hasMessages(16)) {
               this.fragment.refresh();
            }
         default:
            break;
      }
   }
}
