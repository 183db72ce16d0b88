/*
 * Holds the section title view of a search-list header so that SearchHistoryAdapter.getHeaderView
 * can reuse it from the view tag.
 */
package com.pridelin.pridelin.activity;

import android.widget.TextView;

final class HeaderViewHolder {
    final SearchHistoryAdapter adapter;
    TextView label;

    HeaderViewHolder(SearchHistoryAdapter searchHistoryAdapter) {
        this.adapter = searchHistoryAdapter;
    }
}
