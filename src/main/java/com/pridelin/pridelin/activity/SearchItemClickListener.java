/*
 * Opens SearchResultsActivity for the clicked row's keyword, adds that keyword to the history
 * store, and finishes the search screen. The row's detail text is used as the keyword, and the
 * position extra is always 3.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.view.View;

import com.pridelin.pridelin.member.ApiError;

final class SearchItemClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    private final int position;

    SearchItemClickListener(SearchHistoryAdapter searchHistoryAdapter, int i) {
        this.adapter = searchHistoryAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // Reads activity.items, the list the adapter shows, so the positions match.
        Intent intent = new Intent(this.adapter.activity, SearchResultsActivity.class);
        intent.putExtra("position", 3);
        intent.putExtra("keyWord", ((ApiError) this.adapter.activity.items.get(this.position)).detail);
        this.adapter.activity.startActivity(intent);
        this.adapter.activity.historyStore.addSearch(((ApiError) this.adapter.activity.items.get(this.position)).detail);
        this.adapter.activity.finish();
    }
}
