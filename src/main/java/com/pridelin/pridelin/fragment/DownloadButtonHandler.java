/*
 * Shows a short press effect on a StateButton. Message 274 presses the button and posts message
 * 273 300 ms later, and 273 releases it. A null obj is ignored in both cases.
 */
package com.pridelin.pridelin.fragment;

import android.os.Handler;
import android.os.Message;

import com.pridelin.pridelin.view.StateButton;

final class DownloadButtonHandler extends Handler {
   final DownLoadMangerFragment fragment;

   DownloadButtonHandler(DownLoadMangerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch (msg.what) {
         case 273:
            StateButton btn2 = (StateButton)msg.obj;
            if (btn2 != null) {
               btn2.setPressed(false);
            }
            break;
         case 274:
            StateButton btn1 = (StateButton)msg.obj;
            if (btn1 != null) {
               btn1.setPressed(true);
               Message release = new Message();
               release.what = 273;
               release.obj = btn1;
               // The release message is sent through fragment.handler, not through this handler.
               this.fragment.handler.sendMessageDelayed(release, 300L);
            }
      }

   }
}
