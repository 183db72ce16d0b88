/*
 * Parses a JSONArray of news on a background thread with fragment.parseNewsList. On the main
 * thread it then installs a new RaidersListAdapter for the first page, or appends later pages to
 * the existing adapter, and reports the result through showLoadResult.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.os.AsyncTask;

import java.util.List;

import org.json.JSONArray;

final class NewsLoadTask extends AsyncTask {
    final RaidersListFragment fragment;

    NewsLoadTask(RaidersListFragment owner) {
        fragment = owner;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        JSONArray array = ((JSONArray[])params)[0];
        return fragment.parseNewsList(array);
    }

    @Override
    protected final void onPostExecute(Object param) {
        List list = (List)param;
        super.onPostExecute(list);
        // A null result means parsing failed; the failure is reported with code 0 and the list is
        // left unchanged.
        if(list == null) { // data parse failed
            fragment.showLoadResult(false, 0);
            return;
        }
        // data parsed succeed
        int dataCount = list.size();
        // Fewer than 10 entries mark the last page, matching the page size of 10 in
        // RaidersListAdapter.buildPageUrl.
        if(dataCount < 10) {  // 表明没有更多数据了
            RaidersListFragment.markNoMoreData(fragment);
        }
        // On the first load the divider decoration and the adapter are set up once, and the parsed
        // list itself becomes the adapter's data.
        if (fragment.adapter == null || fragment.recyclerView.getAdapter() == null) { // first time
            fragment.recyclerView.addItemDecoration(new DividerItemDecoration(fragment));
            fragment.adapter = new RaidersListAdapter(fragment, list);
            fragment.recyclerView.setAdapter(fragment.adapter);

        } else {
            RaidersListAdapter raidersAdapter = (RaidersListAdapter) fragment.adapter;
            if(dataCount > 0) { // has data
                raidersAdapter.addItems(list);
                list.clear();
                // For example, with 10 items shown and 10 more parsed, getDataCount is 20, so rows
                // 10 to 19 are reported as inserted.
                raidersAdapter.notifyItemRangeInserted(raidersAdapter.getDataCount() - dataCount, dataCount);
            } else { // no more data
                raidersAdapter.notifyDataSetChanged(); // 降级刷新
            }
        }
        fragment.showLoadResult(true, 0);
    }
}
