package com.pridelin.pridelin.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ThumbnailViewHolder {
    final ThumbnailPagerAdapter2 adapter;
    TextView label;
    ImageView imageView;
    ProgressBar progressBar;

    ThumbnailViewHolder(ThumbnailPagerAdapter2 adapter) {
        this.adapter = adapter;
    }
}
