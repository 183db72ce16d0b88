/*
 * Is posted to the fragment's scrollHandler by LoadDataTask to request one page over the network.
 * run stores whatever ImageRequestManager.addPagedRequest returns in the fragment's requestQueue,
 * and the fragment's requestCallback receives the result.
 */
package com.pridelin.pridelin.fragment;

import com.pridelin.pridelin.util2.ImageRequestManager;

final class FetchDataRunnable implements Runnable {
   int loadType;
   int pageNum;
   String url;
   final SpecialSubjectFragment fragment;

   public FetchDataRunnable(SpecialSubjectFragment specialSubjectFragment, String url, int loadType, int pageNum) {
      this.fragment = specialSubjectFragment;
      this.url = url;
      this.loadType = loadType;
      this.pageNum = pageNum;
   }

   @Override
   public final void run() {
      this.fragment.requestQueue = ImageRequestManager.getInstance(this.fragment.context).addPagedRequest(this.fragment.context, this.url, this.loadType, this.pageNum, this.fragment.requestCallback);
   }
}
