/*
 * Runs as the games fragment's load step. It calls onLoadStarted, chooses the page URL, and passes
 * three strings to GameDataLoadTask: the URL, the next page number and the unmodified URL
 * template.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;
import android.os.Build;

import com.pridelin.pridelin.util.AppUtils;

/**
 * Builds the page URL and starts GameDataLoadTask on the shared AsyncTask thread pool.
 */
final class GamesLoadRunnable implements Runnable {
   final SpecialSubjectGamesFragment fragment;

   GamesLoadRunnable(SpecialSubjectGamesFragment specialSubjectGamesFragment) {
      this.fragment = specialSubjectGamesFragment;
   }

   @Override
   public final void run() {
      SpecialSubjectGamesFragment.onLoadStarted(this.fragment);
      String url;
      // A refresh substitutes page 1 into the template's "[page]" placeholder. Otherwise
      // buildPageUrl supplies the URL.
      if(this.fragment.refreshing) {
         url = this.fragment.urlTemplate.replace("[page]", String.valueOf(1));
      } else {
         url = SpecialSubjectGamesFragment.buildPageUrl(this.fragment);
      }

      url.startsWith(new StringBuilder(String.valueOf(AppUtils.apiBase)).append("search").toString());
      GameDataLoadTask task = new GameDataLoadTask(this.fragment);
      if(Build.VERSION.SDK_INT >= 11) {
         // The page argument is currentPage() + 1, for example "3" when currentPage() returns 2.
         // It is computed the same way during a refresh.
         task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url, String.valueOf(this.fragment.currentPage() + 1), this.fragment.urlTemplate});
      } else {
         task.execute(new String[]{url, String.valueOf(this.fragment.currentPage() + 1), this.fragment.urlTemplate});
      }

   }
}
