/*
 * Reacts to connectivity-change broadcasts for a SpecialSubjectFragment. When the network is up,
 * it hides the parent GroupFragments' loading indicator and then either starts a CacheCheckTask,
 * guarded by loadPending, or reposts the fragment's loadTask after a delay. When the network is
 * down, it shows that indicator instead. Any RuntimeException raised while handling the broadcast
 * is swallowed.
 */
package com.pridelin.pridelin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.pridelin.pridelin.util.AppUtils;


final class ConnectivityReceiver extends BroadcastReceiver {
   final SpecialSubjectFragment fragment;

   ConnectivityReceiver(SpecialSubjectFragment specialSubjectFragment) {
      this.fragment = specialSubjectFragment;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      int delay = 0;
      try {
         if(intent != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            Fragment fragment2 = this.fragment.getParentFragment();
            if(GroupFragments.class.isInstance(fragment2)) {
               // The load waits 400 ms while the parent is animating and runs at once otherwise. A
               // parent that isn't a GroupFragments leaves the delay at 0.
               if(((GroupFragments)fragment2).shouldAnimate) {
                  delay = 400;
               } else {
                  delay = 0;
               }
            }

            if(AppUtils.isNetworkAvailable(this.fragment.context)) {
               fragment2 = this.fragment.getParentFragment();
               if(GroupFragments.class.isInstance(fragment2)) {
                  ((GroupFragments)fragment2).setLoadingVisible(false);
               }

               // An animated fragment that already has items starts a cache check. A fragment that
               // isn't animated does nothing here. An animated fragment with a null or empty list
               // reposts loadTask.
               if(this.fragment.items != null && this.fragment.items.size() != 0 || !this.fragment.animated) {
                  if(this.fragment.animated && !this.fragment.loadPending) {
                     // This is set before the task starts, so further broadcasts don't start a
                     // second check. CacheCheckTask clears it when it finishes.
                     this.fragment.loadPending = true;
                     CacheCheckTask task = new CacheCheckTask(this.fragment);
                     // From API 11 the task runs on the shared thread pool instead of the serial
                     // default executor. Below API 11, executeOnExecutor doesn't exist, so execute
                     // is used.
                     if(Build.VERSION.SDK_INT >= 11) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                     } else {
                        task.execute(new String[]{""});
                     }
                  }
               } else {
                  // Removing the pending callbacks first leaves only this one posted loadTask from
                  // this path.
                  this.fragment.scrollHandler.removeCallbacks(this.fragment.loadTask);
                  this.fragment.scrollHandler.postDelayed(this.fragment.loadTask, (long)delay);
               }
            } else {
               Fragment parent = this.fragment.getParentFragment();
               if(GroupFragments.class.isInstance(parent)) {
                  ((GroupFragments)parent).setLoadingVisible(true);
               }
            }
         }
      } catch (RuntimeException e) {
      }

   }
}
