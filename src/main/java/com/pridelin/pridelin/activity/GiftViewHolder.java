/*
 * Caches the views of one inflated gift row so that a recycled row is rebound without repeated
 * view lookups.
 */
package com.pridelin.pridelin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GiftViewHolder {

    final MyGiftAdapter adapter;
    ImageView icon;
    TextView nameView;
    View clickArea;
    TextView countView;
    View divider;
    /**
     * Icon load last started for this row; it is cancelled before the row is bound to another
     * gift.
     */
    com.android.volley.toolbox.ImageLoader.ImageContainer imageRequest;

    GiftViewHolder(MyGiftAdapter adapter) {
        this.adapter = adapter;
    }
}
