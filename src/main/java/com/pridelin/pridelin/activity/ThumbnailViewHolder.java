/*
 * Groups the label, image and progress bar of one thumbnail page so ThumbnailImageListener can
 * update them when a load reports back.
 */
package com.pridelin.pridelin.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ThumbnailViewHolder {
    final AppThumbnailPagerAdapter adapter;
    TextView label;
    ImageView imageView;
    ProgressBar progressBar;

    ThumbnailViewHolder(AppThumbnailPagerAdapter adapter) {
        this.adapter = adapter;
    }
}
