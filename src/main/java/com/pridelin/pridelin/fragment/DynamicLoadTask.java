/*
 * Loads a DynamicFragment page on a background thread, choosing between the local store and the
 * network. On a refresh, the stored time for the url is compared with the value from
 * AppUtils.getLastModified. The first cached page is read when the cache is current or the last
 * visit was under a minute ago. Otherwise the new time is stored, the tab's cached news is dropped
 * and null is returned. A non-refresh load reads the next cached page only while useAsyncLoad is
 * set. onPostExecute shows the cached items, or calls fragment.requestUrl when no games came back.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pridelin.pridelin.member.GroupData;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;

public final class DynamicLoadTask extends AsyncTask {
    public String url;
    final DynamicFragment fragment;
    boolean refresh;

    /**
     * s is the url used both as the store key and for requestUrl. b marks a refresh, which
     * replaces the list instead of appending to it.
     */
    public DynamicLoadTask(final DynamicFragment fragment, final String s, final boolean b) {
        this.refresh = false;
        this.fragment = fragment;
        this.refresh = b;
        this.url = s;
    }

    /**
     * Returns a GroupData only when cached data was chosen, and null sends the caller to the
     * network. It runs inside doInBackground yet writes fragment fields such as needsRefresh,
     * useAsyncLoad and the page.
     */
    private GroupData loadData() {
        GroupData result;
        boolean useCache = true;
        if (this.refresh) {
            try {
                // The visit time is kept per tab, keyed by getSortKeyByIndex of the fragment
                // index.
                final long lastVisitTime = com.pridelin.pridelin.util2.AppUtils.getLastVisitTime(this.fragment.context, com.pridelin.pridelin.util2.AppUtils.getSortKeyByIndex(this.fragment.index));
                // a refresh within a minute of the last one is served from the local cache
                final boolean recentlyVisited = System.currentTimeMillis() - lastVisitTime < 60000L;
                String lastModified;
                if (!recentlyVisited) {
                    final String queryValue = LocalDataStore.getInstance(this.fragment.context).queryValue(this.url);
                    lastModified = AppUtils.getLastModified(this.url);
                    // When the value from getLastModified is empty and no network is available,
                    // needsRefresh is set and useCache stays true, so the cache is used.
                    if (TextUtils.isEmpty(lastModified) && !AppUtils.isNetworkAvailable(this.fragment.context)) {
                        this.fragment.needsRefresh = true;
                    } else {
                        this.fragment.needsRefresh = false;
                        // useCache stays true unless isDateBefore reports the stored value for the
                        // url as before lastModified.
                        useCache = !AppUtils.isDateBefore(queryValue, lastModified);
                    }
                } else {
                    this.fragment.needsRefresh = false;
                    // lastModified stays null here, but it is only stored on the outdated-cache
                    // path, which this branch never reaches because useCache stays true.
                    lastModified = null;
                }
                if (useCache) {
                    result = new GroupData();
                    final ArrayList loadRecords = LocalDataStore.getInstance(this.fragment.context).loadRecords();
                    final ArrayList loadNewsPage = LocalDataStore.getInstance(this.fragment.context).loadNewsPage(this.fragment.index, 0);
                    // The fragment's page is set from the last cached entry. With no cached news,
                    // games stays null and onPostExecute turns to the network, even though the
                    // gift records were loaded.
                    if (loadNewsPage != null && loadNewsPage.size() > 0) {
                        this.fragment.useAsyncLoad = true;
                        this.fragment.setPage(((NewsInfo) loadNewsPage.get(loadNewsPage.size() - 1)).page);
                        result.games = loadNewsPage;
                    } else {
                        this.fragment.useAsyncLoad = false;
                    }
                    result.gifts = loadRecords;
                    return result;
                }
                // An outdated cache stores the new time for url and deletes this tab's news before
                // the network load.
                LocalDataStore.getInstance(this.fragment.context).putValue(this.url, lastModified);
                LocalDataStore.getInstance(this.fragment.context).deleteNewsInfos(this.fragment.index);
                this.fragment.useAsyncLoad = false;
                return null;
            } catch (IOException ex) {
                ex.printStackTrace();
                Log.e("tag", "tree this is ==> e:" + ex.toString());
                // An IOException returns null, which makes onPostExecute issue the network
                // request.
                return null;
            }
        }
        if (this.fragment.useAsyncLoad) {
            result = new GroupData();
            // The adapter's current item count is passed where a refresh passes 0.
            final ArrayList loadNewsPage2 = LocalDataStore.getInstance(this.fragment.context).loadNewsPage(this.fragment.index, this.fragment.adapter.getCount());
            if (loadNewsPage2 != null && loadNewsPage2.size() > 0) {
                this.fragment.useAsyncLoad = true;
                this.fragment.setPage(((NewsInfo) loadNewsPage2.get(loadNewsPage2.size() - 1)).page);
                result.games = loadNewsPage2;
            } else {
                this.fragment.useAsyncLoad = false;
            }
            return result;
        }
        // A load that is not a refresh, with useAsyncLoad off, reads no cache and goes to the
        // network.
        return null;
    }

    @Override
    protected final Object doInBackground(final Object... array) {
        return loadData();
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final GroupData groupData = (GroupData) o;
        super.onPostExecute(groupData);
        // A result without games always ends in fragment.requestUrl. On a refresh with items
        // shown, the list is first hidden and cleared, and loadingView is shown.
        if (groupData == null || groupData.games == null || groupData.games.size() == 0) {
            if (this.refresh && !this.fragment.adapter.isEmpty()) {
                this.fragment.listView.setVisibility(View.GONE);
                this.fragment.adapter.clear();
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.footer.setState(3);
                this.fragment.loadingView.setVisibility(View.VISIBLE);
            }
            this.fragment.requestUrl(this.url, this.refresh);
        } else {
            this.fragment.errorView.setVisibility(View.GONE);
            if (this.refresh) {
                this.fragment.adapter.setItems(groupData.games);
                this.fragment.adapter.notifyDataSetChanged();
                // The banner is rebuilt only on tab index 1 with non-empty gifts, the same steps
                // the network callback uses.
                if (this.fragment.index == 1 && groupData.gifts != null && !groupData.gifts.isEmpty()) {
                    this.fragment.bannerAdapter = new DynamicFragment.SldeApater(this.fragment, groupData.gifts);
                    this.fragment.bannerPager.setAdapter(this.fragment.bannerAdapter);
                    this.fragment.indicator.setViewPager(this.fragment.bannerPager);
                    this.fragment.indicator.setCount(groupData.gifts.size());
                    this.fragment.indicator.selectIndicator(0);
                    this.fragment.bannerPager.setAutoScrollEnabled(true);
                }
            } else {
                this.fragment.adapter.addItems(groupData.games);
                this.fragment.adapter.notifyDataSetChanged();
            }
            this.fragment.loadingView.setVisibility(View.GONE);
            // The second argument is false because this branch always has games.
            this.fragment.onLoadResult(this.refresh, false);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragment.errorView.setVisibility(View.GONE);
        // loadingView appears only for a refresh of an empty list.
        if (this.refresh && this.fragment.adapter.isEmpty()) {
            this.fragment.loadingView.setVisibility(View.VISIBLE);
        }
    }
}
