/*
 * Receives the results of a game-list page request for SpecialSubjectGamesFragment and merges them
 * into the fragment's items and adapter. Errors, and responses with an errno of 40000 or more, end
 * the load as failed. A response that has more pages but a skipCount above loadThreshold is held
 * in extraItems, and the next page is requested at once. Held items are added ahead of a later
 * page's items. Every path except that early return ends with onLoadFinished, passing the success
 * flag, the errno and the page.
 */
package com.pridelin.pridelin.fragment;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.util2.VolleyErrorCodes;
import com.pridelin.pridelin.member.TopicListResult;

import java.util.ArrayList;

final class GamesResponseListener implements ResponseListener {
   final SpecialSubjectGamesFragment fragment;

   GamesResponseListener(SpecialSubjectGamesFragment specialSubjectGamesFragment) {
      this.fragment = specialSubjectGamesFragment;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      SpecialSubjectGamesFragment.onLoadFinished(this.fragment, false, VolleyErrorCodes.getErrorCode(error), 0);
   }

   @Override
   public final void onResponse(Object response) {
      TopicListResult result = (TopicListResult)response;
      int errno = result.errno;
      boolean success;
      if(errno >= 40000) {
         success = false;
      } else {
         if(result.noMore) {
            SpecialSubjectGamesFragment.markScrollListenerSet(this.fragment);
         }

         // This path skips onLoadFinished. pageIndex is incremented and loadTask is reposted
         // immediately, so these items appear only when a later response is merged.
         if(!result.noMore && result.skipCount > this.fragment.loadThreshold) {
            if(this.fragment.extraItems == null) {
               this.fragment.extraItems = new ArrayList();
            }
            this.fragment.extraItems.addAll(result.items);
            SpecialSubjectGamesFragment gamesFragment = this.fragment;
            gamesFragment.pageIndex = gamesFragment.pageIndex + 1;
            this.fragment.scrollHandler.postDelayed(this.fragment.loadTask, 0L);
            return;
         }

         int newCount = result.items.size();
         // With no new items and nothing held back, the list only redraws and the load still
         // counts as a success.
         if(newCount <= 0 && (this.fragment.extraItems == null || this.fragment.extraItems.size() <= 0)) {
            this.fragment.adapter.notifyDataSetChanged();
            success = true;
         } else {
            // The insert range follows the empty-list rule below. For example, 10 new items on an
            // empty list give (0, 11), and 10 new items on a list of 20 give (21, 10).
            int insertStart = this.fragment.items.size();
            int insertCount;
            // an empty list also gains the footer row
            if(this.fragment.items.size() == 0) {
               insertCount = newCount + 1;
            } else {
               insertStart++;
               insertCount = newCount;
            }

            // A refresh replaces the whole list, so below it redraws everything instead of
            // notifying a range.
            if(this.fragment.refreshing) {
               this.fragment.items.clear();
            }

            // Held-back items are appended before this page's items and widen the range. For
            // example, 5 held plus 10 new on an empty list give (0, 16).
            if(this.fragment.extraItems != null) {
               newCount += this.fragment.extraItems.size();
               insertCount += this.fragment.extraItems.size();
               this.fragment.items.addAll(this.fragment.extraItems);
               this.fragment.extraItems.clear();
               this.fragment.extraItems = null;
            }

            this.fragment.items.addAll(result.items);
            if(this.fragment.refreshing) {
               this.fragment.adapter.notifyDataSetChanged();
            } else if(newCount > 0) {
               this.fragment.adapter.notifyItemRangeInserted(insertStart, insertCount);
            } else {
               this.fragment.adapter.notifyDataSetChanged();
            }

            success = true;
         }
      }

      SpecialSubjectGamesFragment.onLoadFinished(this.fragment, success, errno, result.page);
   }
}
