/*
 * Runs after a failed gift list request and falls back to the cached first page of the fragment's
 * recommendType. The background step fills a list from LocalDataStore and stores hasNext on the
 * fragment. The UI step hides loadingBar. It then shows the cached items with the same footer
 * handling as a network reply, or shows errorView when the cache is empty.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.VolleyErrorCodes;

import java.util.ArrayList;
import java.util.List;

final class GiftCacheLoadTask extends AsyncTask {
    /**
     * Kept only to choose the error state when no cache exists.
     */
    private final com.android.volley.VolleyError error;
    /**
     * The listener that started the task, and the fragment is reached through it.
     */
    final GiftCacheErrorListener owner;

    GiftCacheLoadTask(final GiftCacheErrorListener owner, final com.android.volley.VolleyError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    protected final Object doInBackground(final Object... array) {
        final ArrayList list = new ArrayList();
        // Reads page 1 of the current gift type on the background thread. hasNext comes from the
        // same call, and the list is read afterwards.
        this.owner.fragment.hasNext = LocalDataStore.getInstance(this.owner.fragment.context).loadGifts(list, 1, this.owner.fragment.recommendType);
        return list;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final List list = (List) o;
        this.owner.fragment.loadingBar.setVisibility(View.GONE);
        if (list.size() > 0) {
            Log.i("Log", "hasCache...");
            // useAsyncLoad marks the shown items as coming from the store.
            this.owner.fragment.useAsyncLoad = true;
            this.owner.fragment.footerView.setVisibility(View.VISIBLE);
            this.owner.fragment.items.addAll(list);
            // Displayed like a network reply: more pages clear needsRefresh, otherwise
            // noMoreView shows.
            if (this.owner.fragment.hasNext) {
                this.owner.fragment.needsRefresh = false;
                this.owner.fragment.adapter.notifyDataSetChanged();
                this.owner.fragment.footerContainer.setVisibility(View.GONE);
                this.owner.fragment.footerProgress.setVisibility(View.VISIBLE);
                this.owner.fragment.loadingMoreView.setVisibility(View.VISIBLE);
                // fadeIn plays on the list only when cached data with more pages is shown.
                this.owner.fragment.listView.startAnimation(this.owner.fragment.fadeIn);
            } else {
                this.owner.fragment.adapter.notifyDataSetChanged();
                this.owner.fragment.noMoreView.setVisibility(View.VISIBLE);
            }
        } else {
            // State 4 when the network is available, 2 when getErrorCode matches otherCode, else
            // 1, the same order the search branch of the error listener uses.
            this.owner.fragment.errorView.setVisibility(View.VISIBLE);
            if (AppUtils.isNetworkAvailable(this.owner.fragment.context)) {
                this.owner.fragment.errorView.setState(4);
            } else if (VolleyErrorCodes.getErrorCode(this.error) == VolleyErrorCodes.otherCode) {
                this.owner.fragment.errorView.setState(2);
            } else {
                this.owner.fragment.errorView.setState(1);
            }
        }
    }
}
