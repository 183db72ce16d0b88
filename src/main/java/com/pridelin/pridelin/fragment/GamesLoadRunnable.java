package com.pridelin.pridelin.fragment;

import android.os.Build;

import com.pridelin.pridelin.util.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds the page URL and starts GameDataLoadTask on its own single-thread executor.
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
      if(this.fragment.refreshing) {
         // A reload always asks for page 1 by filling "[page]" in the template.
         url = this.fragment.urlTemplate.replace("[page]", String.valueOf(1));
      } else {
         url = SpecialSubjectGamesFragment.buildPageUrl(this.fragment);
      }

      url.startsWith(new StringBuilder(String.valueOf(AppUtils.apiBase)).append("search").toString());
      GameDataLoadTask task = new GameDataLoadTask(this.fragment);
      if(Build.VERSION.SDK_INT >= 11) {
         // Params are the url, the next page number (current + 1) and the template.
         ExecutorService executor = Executors.newFixedThreadPool(1);
         task.executeOnExecutor(executor, new String[]{url, String.valueOf(this.fragment.currentPage() + 1), this.fragment.urlTemplate});
         executor.shutdown();
      } else {
         task.execute(new String[]{url, String.valueOf(this.fragment.currentPage() + 1), this.fragment.urlTemplate});
      }

   }
}
