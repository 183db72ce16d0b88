/*
 * Loads one page of a SpecialSubjectGamesFragment's game list, preferring locally stored pages and
 * handing off to a network request when they are stale or missing. doInBackground receives a URL,
 * a load type and a cache key. For load type 1 it compares the server's Last-Modified time with
 * the stored one and sets fragment flags such as hasNoMore and loadFailed. onPostExecute then
 * appends cached games to items, posts a LoadGamesRunnable, or reports through onLoadFinished.
 * Fragment flags are written on the background thread and read on the main thread.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;

import com.pridelin.pridelin.member.GameListResponse;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

final class GameDataLoadTask extends AsyncTask {
    /**
     * Games read from the local store in this pass; cleared once they are appended to
     * fragment.items.
     */
    List games;
    final SpecialSubjectGamesFragment fragment;
    String loadFromCacheResult;
    String loadNewDataResult;
    String emptyNewTimeResult;
    /**
     * Parsed from params[1]; also passed to LoadGamesRunnable as its page argument.
     */
    int loadType;
    int nextPage;
    String cacheKey;
    String url;
    boolean useCache;

    GameDataLoadTask(SpecialSubjectGamesFragment fragment) {
        super();
        this.useCache = true;
        this.loadNewDataResult = "load_new_data";
        this.loadFromCacheResult = "load_from_cache";
        this.emptyNewTimeResult = "empty_new_time";
        this.fragment = fragment;
    }

    /**
     * Expects params in the order URL, load type as a decimal string, cache key. A non-numeric
     * load type throws NumberFormatException before any network work starts.
     */
    private String loadData(String ... params) {
        this.url = params[0];
        this.loadType = Integer.valueOf(params[1]).intValue();
        this.cacheKey = params[2];
        try {
            if (this.loadType == 1) {
                String lastModified = AppUtils.getLastModified(this.url);
                String cacheTime = LocalDataStore.getInstance(this.fragment.context).queryValue(this.url);
                if (lastModified != null) {
                    // If the stored time is older than the server's, the new time is saved, the
                    // cached pages are deleted and useCache stays true. Otherwise the cache is
                    // current and the stored pages are read.
                    if (AppUtils.isDateBefore(cacheTime, lastModified)) {
                        LocalDataStore.getInstance(this.fragment.context).putValue(this.url, lastModified);
                        LocalDataStore.getInstance(this.fragment.context).
                        deleteGamePage(this.cacheKey);
                    } else {
                        this.useCache = false;
                        this.fragment.hasNoMore = false;
                    }
                } else {
                    // A missing Last-Modified value counts as a failure, just like the caught I/O
                    // errors below.
                    this.fragment.loadFailed = true;
                    this.useCache = false;
                }
            }
        } catch (SocketTimeoutException e) {
            this.fragment.loadFailed = true;
            this.useCache = false;
            e.printStackTrace();
        } catch (IOException e) {
            this.fragment.loadFailed = true;
            this.useCache = false;
            e.printStackTrace();
        }

        // useCache survives only when hasNoMore was already true and no error occurred.
        if (!this.fragment.hasNoMore || this.fragment.loadFailed) {
            this.useCache = false;
        }

        if (this.useCache) {
            return this.loadNewDataResult;
        }else{
            // Reads up to 20 stored games, starting after those already shown. For example, with
            // 40 items the page starts at offset 40.
            int offset = this.fragment.items.size();
            this.games = new ArrayList();
            String result = "";
            GameListResponse response = LocalDataStore.getInstance(this.fragment.context).
            loadGamePage(this.cacheKey, offset, 20);
            // When nothing is stored, the task falls back to the network and marks hasNoMore.
            if (response == null) {
                this.fragment.hasNoMore = true;
                result = this.loadNewDataResult;
            } else {
                if (response.noMore) {
                    this.fragment.hasNoMore = true;
                    SpecialSubjectGamesFragment.markScrollListenerSet(this.fragment);
                }

                this.nextPage = response.page;
                this.games.addAll(response.data);
                response.data.clear();
                // A short page means the store has nothing beyond it; for example, 12 games set
                // hasNoMore.
                if (this.games.size() < 20) {
                    this.fragment.hasNoMore = true;
                }

                // An empty stored page falls through to the network path.
                if (this.games.size() == 0) {
                    result = this.loadNewDataResult;
                } else {
                    result = this.loadFromCacheResult;
                }
            }
            return result;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.loadData(((String[])params));
    }

    @Override
    protected final void onPostExecute(Object resultObject) {
        String result = (String)resultObject;
        super.onPostExecute(result);
        if (!this.fragment.destroyed) {
            if (result == null) {
                SpecialSubjectGamesFragment.onLoadFinished(this.fragment, false, 0, this.nextPage);
            } else if (loadNewDataResult.equals(result)) {
                if (!this.fragment.loadFailed) {
                    LoadGamesRunnable runnable = new LoadGamesRunnable(this.fragment, this.url, this.loadType);
                    this.fragment.scrollHandler.post(runnable);
                } else {
                    SpecialSubjectGamesFragment.onLoadFinished(this.fragment, false, 0, this.nextPage);
                }
            } else if (loadFromCacheResult.equals(result)) {
                int count = this.games.size();
                int oldSize = this.fragment.items.size();
                int insertCount = count;
                // When items was empty, getItemCount was 0, so the footer row it adds alongside
                // the first games is counted too. For example, 20 games give an insert of 21 rows
                // at position 0.
                if (this.fragment.items.size() == 0) {
                    insertCount = count + 1;
                }

                this.fragment.items.addAll(this.games);
                if (count > 0) {
                    this.fragment.adapter.notifyItemRangeInserted(oldSize, insertCount);
                } else {
                    this.fragment.adapter.notifyDataSetChanged();
                }

                this.games.clear();
                SpecialSubjectGamesFragment.onLoadFinished(this.fragment, true, 0, this.nextPage);
            } else if (emptyNewTimeResult.equals(result)) {
                SpecialSubjectGamesFragment.onLoadFinished(this.fragment, false, 0, this.nextPage);
            } else {
                SpecialSubjectGamesFragment.onLoadFinished(this.fragment, false, 0, this.nextPage);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
