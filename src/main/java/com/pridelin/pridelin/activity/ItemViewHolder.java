/*
 * Caches the title and icon views of one search row for SearchHistoryAdapter, together with the
 * image request that is still bound to the icon.
 */
package com.pridelin.pridelin.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    final SearchHistoryAdapter adapter;
    /**
     * Kept so that the next bind of a recycled hot row can cancel this load before it starts
     * another.
     */
    com.android.volley.toolbox.ImageLoader.ImageContainer imageRequest;
    ImageView icon;
    TextView title;

    ItemViewHolder(SearchHistoryAdapter searchHistoryAdapter) {
        this.adapter = searchHistoryAdapter;
    }
}
