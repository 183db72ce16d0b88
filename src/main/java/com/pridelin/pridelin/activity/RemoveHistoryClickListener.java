/*
 * Deletes one search-history row. The entry is first removed from the history store by its code.
 * Only if that succeeds is the row at the stored position dropped from the adapter's list and the
 * list refreshed.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.member.ApiError;

final class RemoveHistoryClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    private final ApiError item;
    private final int position;

    RemoveHistoryClickListener(SearchHistoryAdapter searchHistoryAdapter, ApiError apiError, int i) {
        this.adapter = searchHistoryAdapter;
        this.item = apiError;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.activity.historyStore.deleteById(this.item.code)) {
            this.adapter.items.remove(this.position);
            this.adapter.notifyDataSetChanged();
        }
    }
}
