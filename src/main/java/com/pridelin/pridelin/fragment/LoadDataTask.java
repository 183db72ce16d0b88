/*
 * Decides in the background whether the next page of SpecialSubjectFragment comes from the local
 * cache or from the network. doInBackground takes four strings: page URL, page key, load type and
 * page number. For load type 1, it first compares the server's last-modified value with the stored
 * one and deletes out-of-date cached items. It may then read up to two pages of cached items that
 * follow those already shown. onPostExecute appends the cached items, posts a FetchDataRunnable to
 * fetch over the network, or ends the load as failed through onLoadFinished.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;

import com.pridelin.pridelin.member.BannerListResult;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

final class LoadDataTask extends AsyncTask {
   String emptyTimeTag = "empty_new_time";
   String loadCacheTag = "load_from_cache";
   String loadNewTag = "load_new_data";
   int loadType;
   String pageKey;
   int pageNum;
   String pageUrl;
   List pendingItems;
   final SpecialSubjectFragment fragment;
   int totalCount;

   LoadDataTask(SpecialSubjectFragment specialSubjectFragment) {
      this.fragment = specialSubjectFragment;
   }

   /**
    * Returns loadNewTag when the network must be used, and loadCacheTag when cached items were
    * read into pendingItems. The fields set here are read later by onPostExecute. A type or page
    * string that isn't numeric throws NumberFormatException.
    */
   private String loadData(String ... loadSettings) {
      this.pageUrl = loadSettings[0];
      this.pageKey = loadSettings[1];
      this.loadType = Integer.valueOf(loadSettings[2]).intValue();
      this.pageNum = Integer.valueOf(loadSettings[3]).intValue();
      boolean checkCache = true;

      String dataSource;
      try {
         // Only load type 1 checks freshness. Other types keep checkCache true.
         if(this.loadType == 1) {
            String itemPageCount = AppUtils.getLastModified(this.pageUrl);
            dataSource = LocalDataStore.getInstance(this.fragment.context).queryValue(this.pageUrl);
            // When the server gives no last-modified value, the load is marked failed and the
            // cache is read instead.
            if(itemPageCount == null) {
               this.fragment.loadFailed = true;
               checkCache = false;
            } else if(AppUtils.isDateBefore(dataSource, itemPageCount)) {
               LocalDataStore.getInstance(this.fragment.context).putValue(this.pageUrl, itemPageCount);
               LocalDataStore.getInstance(this.fragment.context).deleteItems();
            } else {
               // The cache is current, so checkCache is cleared to force a cache read and
               // hasNoMore is reset.
               checkCache = false;
               this.fragment.hasNoMore = false;
            }
         }
      } catch (SocketTimeoutException e) {
         this.fragment.loadFailed = true;
      } catch (IOException e) {
         this.fragment.loadFailed = true;
      }

      String resultTag;
      // The cache read is skipped only when checkCache and hasNoMore are both set and nothing
      // failed. Any failure reads the cache, so cached items can still be shown when the freshness
      // check fails.
      if(checkCache && this.fragment.hasNoMore && !this.fragment.loadFailed) {
         resultTag = this.loadNewTag;
      } else {
         // Reads twice the page size, starting after the items already listed. For example,
         // pageSize 10 with 30 items shown reads up to 20 items from offset 30.
         int fetchCount = this.fragment.pageSize * 2;
         int offset = this.fragment.items.size();
         this.pendingItems = new ArrayList();
         BannerListResult result = LocalDataStore.getInstance(this.fragment.context).loadItemPage(offset, fetchCount);
         if(result != null && result.items != null) {
            if(result.noMore) {
               this.fragment.hasNoMore = true;
               SpecialSubjectFragment.markScrollListenerSet(this.fragment);
            }

            // totalCount takes the result's page field and is later passed to onLoadFinished.
            this.totalCount = result.page;
            this.pendingItems.addAll(result.items);
            // The items are copied before the result's list is cleared, so pendingItems keeps
            // them.
            result.items.clear();
            // A short read, for example 12 of 20, sets hasNoMore.
            if(this.pendingItems.size() < fetchCount) {
               this.fragment.hasNoMore = true;
            }

            // An empty cache read falls back to the network.
            if(this.pendingItems.size() == 0) {
               resultTag = this.loadNewTag;
            } else {
               resultTag = this.loadCacheTag;
            }
         } else {
            resultTag = this.loadNewTag;
         }
      }

      return resultTag;
   }

   @Override
   protected final Object doInBackground(Object ... params) {
      return this.loadData((String[])params);
   }

   @Override
   protected final void onPostExecute(Object result) {
      String resultTag = (String)result;
      super.onPostExecute(resultTag);
      if(resultTag != null) {
         if(this.loadNewTag.equals(resultTag)) {
            // When the cache read found nothing after a failed freshness check, the load ends as
            // failed instead of fetching.
            if(this.fragment.loadFailed) {
               SpecialSubjectFragment.onLoadFinished(this.fragment, false, 0, 0);
               return;
            }

            FetchDataRunnable fetchRunnable = new FetchDataRunnable(this.fragment, this.pageUrl, this.loadType, this.pageNum);
            // The fetch is posted to scrollHandler and runs later, not inside this callback.
            this.fragment.scrollHandler.post(fetchRunnable);
            return;
         }

         if(this.loadCacheTag.equals(resultTag)) {
            int addedCount = this.pendingItems.size();
            // The inserted range starts at the old size. For example, 20 items plus 8 cached ones
            // notify (20, 8).
            if(addedCount > 0) {
               int startPosition = this.fragment.items.size();
               this.fragment.items.addAll(this.pendingItems);
               this.fragment.adapter.notifyItemRangeInserted(startPosition, addedCount);
            } else {
               this.fragment.adapter.notifyDataSetChanged();
            }

            int pageSize = this.fragment.pageSize;
            int nextPageSize = this.fragment.pageSize;
            this.pendingItems.clear();
            SpecialSubjectFragment.onLoadFinished(this.fragment, true, 0, this.totalCount);
            return;
         }

         // Any other tag, including emptyTimeTag and null, ends the load as failed.
         if(!this.emptyTimeTag.equals(resultTag)) {
            SpecialSubjectFragment.onLoadFinished(this.fragment, false, 0, this.totalCount);
            return;
         }
      }

      SpecialSubjectFragment.onLoadFinished(this.fragment, false, 0, this.totalCount);
   }
}
