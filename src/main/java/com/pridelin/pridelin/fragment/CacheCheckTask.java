/*
 * Checks in the background whether the cached first page of the subject index is out of date, then
 * tells the owning SpecialSubjectFragment what to do. doInBackground compares the server's
 * last-modified value for the page URL with the value stored in LocalDataStore. When the server
 * copy is newer, it overwrites the stored value with "0" and deletes the cached items.
 * onPostExecute runs on the main thread: it refreshes the fragment when the cache was out of date,
 * or clears loadFailed and may post loadTask when the cache is current. It then clears loadPending
 * so that another check can start.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;

import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

final class CacheCheckTask extends AsyncTask {
   String oldCacheTag = "old_cache";
   String activeCacheTag = "active_cache";
   final SpecialSubjectFragment fragment;

   CacheCheckTask(SpecialSubjectFragment specialSubjectFragment) {
      this.fragment = specialSubjectFragment;
   }

   /**
    * Returns oldCacheTag or activeCacheTag. Returns null when the server gives no last-modified
    * value, or when the request throws an IOException (a SocketTimeoutException included).
    */
   private String checkCache() {
      String cacheResult = null;
      String urlPath = new StringBuilder(String.valueOf(AppUtils.subjectIndexUrl)).append("/page/1").toString();

      try {
         String second = AppUtils.getLastModified(urlPath);
         String cacheModifiedTime = LocalDataStore.getInstance(this.fragment.context).queryValue(urlPath);
         if(second != null) {
            // the server copy is newer than the cached one: reset the cache
            if(AppUtils.isDateBefore(cacheModifiedTime, second)) {
               LocalDataStore.getInstance(this.fragment.context).putValue(urlPath, "0");
               LocalDataStore.getInstance(this.fragment.context).deleteItems();
               cacheResult = this.oldCacheTag;
            } else {
               cacheResult = this.activeCacheTag;
            }
         }
      } catch (SocketTimeoutException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }

      return cacheResult;
   }

   @Override
   protected final Object doInBackground(Object ... params) {
      return this.checkCache();
   }

   @Override
   protected final void onPostExecute(Object result) {
      String resultTag = (String)result;
      super.onPostExecute(resultTag);
      // Once the fragment is destroyed its views are left alone, and loadPending stays set.
      if(!this.fragment.destroyed) {
         if(resultTag != null) {
            if(this.oldCacheTag.equals(resultTag)) {
               SpecialSubjectFragment.refresh(this.fragment);
            } else if(this.activeCacheTag.equals(resultTag)) {
               this.fragment.loadFailed = false;
               int lastVisible = this.fragment.layoutManager.findLastVisibleItemPosition();
               // The next page is posted only while scrollListenerSet is false and the child-view
               // count minus the last visible position is under 3. For example, 10 children with
               // position 8 visible gives 2, which posts loadTask.
               if(!this.fragment.scrollListenerSet && this.fragment.recyclerView.getChildCount() - lastVisible < 3) {
                  this.fragment.scrollHandler.post(this.fragment.loadTask);
               }
            }
         }

         // This is cleared for null and for both tags, so ConnectivityReceiver may start a new
         // check.
         this.fragment.loadPending = false;
      }

   }
}
