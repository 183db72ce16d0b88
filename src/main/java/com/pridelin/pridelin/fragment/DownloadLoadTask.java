/*
 * Loads the download task list off the UI thread and shows it in DownLoadMangerFragment.
 * onPreExecute sets the fragment's loading flag and the loading view. doInBackground reads the
 * task list and sorts it with key 1001 or 1002, depending on AppUtils.getSequence. onPostExecute
 * replaces the fragment's items, notifies the adapter and switches between the list and the empty
 * view.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import com.pridelin.pridelin.util2.AppUtils;

public final class DownloadLoadTask extends AsyncTask {
   final DownLoadMangerFragment fragment;

   public DownloadLoadTask(DownLoadMangerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   protected final Object doInBackground(Object ... params) {
      // getTaskList and sortList run on the background thread. Only the finished list is handed to
      // onPostExecute.
      ArrayList items = DownLoadMangerFragment.getTaskList(this.fragment);
      int sort;
      // The sort key is 1001 when getSequence returns true and 1002 when it returns false.
      if (AppUtils.getSequence(this.fragment.context2)) {
         sort = 1001;
      } else {
         sort = 1002;
      }

      DownLoadMangerFragment.sortList(items, sort);
      return items;
   }

   @Override
   protected final void onPostExecute(Object result) {
      ArrayList data = (ArrayList)result;
      super.onPostExecute(data);
      // loading is cleared first, on the UI thread, before the list is replaced.
      this.fragment.loading = false;
      // A null or empty result clears items, shows the empty view and updates the action
      // bar with false.
      if (data != null && !data.isEmpty()) {
         this.fragment.items.clear();
         this.fragment.items.addAll(data);
         this.fragment.adapter.notifyDataSetChanged();
         this.fragment.emptyView.setVisibility(View.GONE);
         this.fragment.activity.updateActionBar(true, 0);
      } else {
         this.fragment.items.clear();
         this.fragment.adapter.notifyDataSetChanged();
         this.fragment.activity.updateActionBar(false, 0);
         this.fragment.emptyView.setVisibility(View.VISIBLE);
      }

      this.fragment.loadingView.setVisibility(View.GONE);
   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      this.fragment.loading = true;
      // The loading view appears only when no rows are shown yet, so a reload over an existing
      // list does not cover it.
      if (this.fragment.items != null && !this.fragment.items.isEmpty()) {
         this.fragment.loadingView.setVisibility(View.GONE);
      } else {
         this.fragment.loadingView.setVisibility(View.VISIBLE);
      }

      // The empty view stays hidden while loading, whatever the previous result was.
      this.fragment.emptyView.setVisibility(View.GONE);
   }
}
