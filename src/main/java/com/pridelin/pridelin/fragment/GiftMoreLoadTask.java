/*
 * Loads a further gift page from LocalDataStore before going to the network. The background step
 * reads fragment.page for recommendType and stores hasNext. If the page is empty, useAsyncLoad is
 * switched off and GiftRecommFragment.startPageRequest takes the url. Otherwise the items are
 * appended and the footer updated.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.pridelin.pridelin.member.LocalDataStore;

import java.util.ArrayList;
import java.util.List;

final class GiftMoreLoadTask extends AsyncTask {
    final GiftRecommFragment fragment;
    /**
     * Passed to startPageRequest only when the cached page is empty.
     */
    private final String url;

    GiftMoreLoadTask(final GiftRecommFragment giftRecommFragment, final String url) {
        this.fragment = giftRecommFragment;
        this.url = url;
    }

    @Override
    protected final Object doInBackground(final Object... array) {
        final ArrayList list = new ArrayList();
        this.fragment.hasNext = LocalDataStore
                .getInstance(this.fragment.context)
                .loadGifts(list, this.fragment.page, this.fragment.recommendType);
        return list;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final List list = (List) o;
        super.onPostExecute(list);
        // On an empty page, useAsyncLoad is turned off before the network request.
        if (list.size() == 0) {
            this.fragment.useAsyncLoad = false;
            GiftRecommFragment.startPageRequest(this.fragment, this.url);
        } else {
            this.fragment.items.addAll(list);
            // With more pages left, needsRefresh is cleared. With none left, loadingMoreView is swapped
            // for noMoreView.
            if (this.fragment.hasNext) {
                this.fragment.needsRefresh = false;
            } else {
                this.fragment.loadingMoreView.setVisibility(View.GONE);
                this.fragment.noMoreView.setVisibility(View.VISIBLE);
            }
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
