/*
 * Checks in the background whether the cached first page of a SpecialSubjectGamesFragment's list
 * is older than the server copy, then acts on the main thread. A stale cache is cleared and the
 * fragment refreshed. A current cache clears loadFailed and may post the fragment's loadTask to
 * fetch more. loadPending is reset at the end so that another check can start.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;

import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

final class GamesCacheCheckTask extends AsyncTask {
    String activeCacheResult;
    final SpecialSubjectGamesFragment fragment;
    String oldCacheResult;

    GamesCacheCheckTask(SpecialSubjectGamesFragment fragment) {
        super();
        this.oldCacheResult = "old_cache";
        this.activeCacheResult = "active_cache";
        this.fragment = fragment;
    }

    private String loadCache() {
        // The page-1 URL comes from the template; for example, "list_[page]" becomes "list_1".
        // That URL is also the key for the stored time.
        String data = this.fragment.urlTemplate.replace("[page]", String.valueOf(1));
        try {
            String lastModified = AppUtils.getLastModified(data);
            String cacheTime = LocalDataStore.getInstance(this.fragment.context).queryValue(data);
            if (lastModified != null) {
                if (AppUtils.isDateBefore(cacheTime, lastModified)) {
                    LocalDataStore.getInstance(this.fragment.context).putValue(data, "0");
                    LocalDataStore.getInstance(this.fragment.context).
                    deleteGamePage(this.fragment.urlTemplate);
                    return this.oldCacheResult;
                }
                return this.activeCacheResult;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null covers both a missing Last-Modified value and a network error; onPostExecute then
        // only resets loadPending.
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.loadCache();
    }

    @Override
    protected final void onPostExecute(Object resultObject) {
        String result = (String)resultObject;
        super.onPostExecute(result);
        // Nothing runs once destroyed, and that includes clearing loadPending.
        if (!this.fragment.destroyed) {
            if (result != null) {
                if (this.oldCacheResult.equals(result)) {
                    SpecialSubjectGamesFragment.refresh(this.fragment);
                } else if (this.activeCacheResult.equals(result)) {
                    this.fragment.loadFailed = false;
                    int lastVisible = this.fragment.layoutManager.findLastVisibleItemPosition();
                    // More is loaded only when the end is not marked and the last visible position
                    // is close to the child count. For example, 10 children with position 8
                    // visible gives 2, which is under 3.
                    if (!this.fragment.scrollListenerSet && this.fragment.recyclerView.getChildCount() -
                            lastVisible < 3) {
                        this.fragment.scrollHandler.post(this.fragment.loadTask);
                    }
                }
            }

            this.fragment.loadPending = false;
        }
    }
}
