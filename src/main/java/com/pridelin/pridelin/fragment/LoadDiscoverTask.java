/*
 * Decides on a worker thread whether the Discover list can be filled locally or must be fetched,
 * then acts on that choice on the main thread. loadData checks the key's last-modified time
 * against the stored one and drops stale local data. It then reads a page of games from
 * LocalDataStore, reads the cached index JSON, or asks for a request. onPostExecute appends rows,
 * hands the JSON to ParseGameListTask, or posts a RequestAppsRunnable, and reports through
 * DiscoverFragment.onLoadFinished. It changes the fragment's pendingReload and refreshing flags
 * from the worker thread.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.member.GameListResponse;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.item.AppInfoItem;
import com.pridelin.pridelin.view.item.DiscoverItem;
import com.pridelin.pridelin.view.item.ViewType;

final class LoadDiscoverTask extends AsyncTask {
    final DiscoverFragment owner;
    /**
     * onPostExecute compares the result against these tags with equals; loadData only ever returns
     * newDataTag, gameCacheTag or hotCacheTag.
     */
    String newDataTag;
    String gameCacheTag;
    String hotCacheTag;
    String emptyTimeTag;
    /**
     * This is true when cacheKey does not start with AppUtils.gameIndexUrl. Such keys are paged
     * from LocalDataStore, while index keys use the cached JSON under detail 1.
     */
    boolean fromNetwork;
    List items;
    int totalCount;
    String cacheKey;
    String category;
    int loadMode;
    int pageSize;
    String cachedJson;

    LoadDiscoverTask(DiscoverFragment discoverFragment) {
        super();
        newDataTag = "load_new_data";
        gameCacheTag = "load_game_from_cache";
        hotCacheTag = "load_hot_from_cache";
        emptyTimeTag = "empty_new_time";
        fromNetwork = true;
        cachedJson = null;
        owner = discoverFragment;
    }

    private String loadData(String[] arr_str) {
        cacheKey = arr_str[0];
        category = arr_str[1];
        loadMode = Integer.valueOf(arr_str[2]).intValue();
        pageSize = Integer.valueOf(arr_str[3]).intValue();
        // Index keys are forced to loadMode 0, so they always go through the freshness check
        // unless pendingReload is set.
        fromNetwork = !cacheKey.startsWith(AppUtils.gameIndexUrl);
        if (!fromNetwork) {
            loadMode = 0;
        }
        boolean flag1 = true;
        try {
            // The check is skipped for non-index keys outside mode 1, and for any key once
            // pendingReload is set; flag1 then stays true.
            if (!cacheKey.startsWith(AppUtils.gameIndexUrl) && loadMode != 1 || owner.pendingReload) {
                flag1 = true;
            } else {
                // The calls here can throw IOException, which is handled by the catch clauses
                // below.
                String str_old_time = AppUtils.getLastModified(cacheKey);
                String str_new_time = LocalDataStore.getInstance(owner.context).queryValue(cacheKey);
                // With no remote time, a non-index key goes straight to newDataTag. An index key
                // sets pendingReload and falls through to the cached JSON; if none is cached,
                // onPostExecute reports failure instead of requesting.
                if (str_old_time == null) {
                    if (!cacheKey.startsWith(AppUtils.gameIndexUrl)) {
                        return newDataTag;
                    }
                    owner.pendingReload = true;
                    flag1 = false;
                } else if (AppUtils.isDateBefore(str_new_time, str_old_time)) {
                    LocalDataStore.getInstance(owner.context).putValue(cacheKey, str_old_time);
                    if (fromNetwork) {
                        LocalDataStore.getInstance(owner.context).deleteGamePage(category);
                        flag1 = true;
                    } else {
                        LocalDataStore.getInstance(owner.context).deleteDetail(1L);
                        flag1 = true;
                    }
                } else {
                    // The data is up to date; clearing refreshing makes the test below fall
                    // through to local data.
                    flag1 = false;
                    owner.refreshing = false;
                    flag1 = false;
                }
            }
        } catch (SocketTimeoutException se) {
            if (cacheKey.startsWith(AppUtils.gameIndexUrl)) {
                owner.pendingReload = true;
                flag1 = false;
            }
        } catch (IOException ioe) {
            if (cacheKey.startsWith(AppUtils.gameIndexUrl)) {
                owner.pendingReload = true;
                flag1 = false;
            }
        }
        // A request is chosen only when refreshing is set, no reload is pending, and flag1 is
        // still true.
        if ((owner.refreshing) && (!owner.pendingReload) && (flag1)) {
            return newDataTag;
        } else if (fromNetwork) {
            items = new ArrayList();
            // Reads twice pageSize from the local store, starting after the rows counted by
            // offset. With pageSize 10, 35 items and offset 15, it reads up to 20 rows from index
            // 20.
            int max_app_count = (pageSize) * 2;
            int page_size = max_app_count;
            int par_size = owner.items.size() - owner.offset;
            List dataList = new ArrayList();
            Context context = owner.context;
            GameListResponse response = LocalDataStore.getInstance(context).loadGamePage(category, par_size, page_size);
            if (response.noMore) {
                owner.refreshing = true;
                DiscoverFragment.markEndReached(owner);
            }
            dataList.addAll(response.data);
            response.data.clear();
            totalCount = response.page;
            if (dataList.size() == 0) {
                owner.refreshing = true;
                return newDataTag;
            }
            if (dataList.size() > 0) {
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    GameInfo gameInfo = (GameInfo) dataList.get(i);
                    DiscoverItem discoverItem = new DiscoverItem();
                    discoverItem.type = "list";
                    discoverItem.viewType = ViewType.VIEW_TYPE_APPINFO.getValue();
                    AppInfoItem appInfoItem = new AppInfoItem();
                    appInfoItem.setApp(gameInfo);
                    discoverItem.item = appInfoItem;
                    items.add(discoverItem);
                }
                dataList.clear();
            }
            // A short page, such as 14 of 20 rows, also sets refreshing.
            if (items.size() < page_size) {
                owner.refreshing = true;
            }
            if (items.size() == 0) {
                return newDataTag;
            }
            return hotCacheTag;
        } else {
            // Index keys read the JSON stored under detail id 1, the same id deleted above when
            // the data is stale.
            cachedJson = LocalDataStore.getInstance(owner.context).loadDetail(1L);
            if (cachedJson == null) {
                return newDataTag;
            }
            return gameCacheTag;
        }
    }

    @Override
    protected final Object doInBackground(Object... arr_obj) {
        // The varargs array is cast to String[] as a whole, so the caller must pass a String[] of
        // key, category, mode and page size. The last two must be decimal integers, or
        // Integer.valueOf throws NumberFormatException.
        Object obj = arr_obj;
        String str_res = loadData(((String[]) obj));
        return str_res;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Object result = (String) obj;
        super.onPostExecute(result);
        if (owner.destroyed)
            return;
        if (result == null) {
            DiscoverFragment.onLoadFinished(owner, false, 0, 0);
            return;
        }
        try {
            JSONObject jsonobject;
            // new JSONObject throws JSONException on bad cached text, which is reported below as a
            // failed load.
            if (gameCacheTag.equals(result)) {
                jsonobject = new JSONObject(cachedJson);
                ParseGameListTask parsegamelisttask = new ParseGameListTask(owner);
                // On Honeycomb and later, parsing runs on the shared AsyncTask thread pool instead
                // of AsyncTask's default serial executor.
                if (com.pridelin.pridelin.util2.AppUtils.isHoneycombOrLater())
                    parsegamelisttask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[]{
                            jsonobject}
                    );
                else
                    parsegamelisttask.execute(new JSONObject[]{jsonobject
                    });
            } else if (hotCacheTag.equals(result)) {
                // New rows go after the existing ones: with 20 existing and 15 new, the adapter is
                // told of 15 rows inserted at position 20.
                int i = items.size();
                if (i > 0) {
                    int j = owner.items.size();
                    owner.items.addAll(items);
                    owner.adapter.notifyItemRangeInserted(j, i);
                } else {
                    owner.adapter.notifyDataSetChanged();
                }
                items.clear();
                int par10 = pageSize;
                int par9 = pageSize;

                DiscoverFragment.onLoadFinished(owner, true, 0, totalCount);
            } else if (newDataTag.equals(result)) {
                // With pendingReload set, the fetch is reported as a failure. Otherwise the
                // runnable is posted with loadMode passed as its page and fromNetwork as
                // useNewest.
                if (owner.pendingReload)
                    DiscoverFragment.onLoadFinished(owner, false, 0, 0);
                else {
                    RequestAppsRunnable requestappsrunnable = new RequestAppsRunnable(owner, cacheKey, loadMode, pageSize, fromNetwork);
                    owner.handler.post(requestappsrunnable);
                }
            } else {
                DiscoverFragment.onLoadFinished(owner, false, 1, 0);
            }
        } catch (JSONException e) {
            DiscoverFragment.onLoadFinished(owner, false, 0, totalCount);
        } catch (Exception e1) {
            DiscoverFragment.onLoadFinished(owner, false, 0, totalCount);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
