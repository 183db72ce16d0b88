/*
 * Callback bound to one thumbnail URL in AppThumbnailPagerAdapter. Both methods touch the holder's
 * views only while the ImageView's tag still equals that URL, so a view now tagged with another
 * URL is left alone.
 */
package com.pridelin.pridelin.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

final class ThumbnailImageListener implements com.android.volley.toolbox.y {
    final AppThumbnailPagerAdapter adapter;
    private final String url;
    private final ThumbnailViewHolder holder;

    ThumbnailImageListener(AppThumbnailPagerAdapter adapter, String url, ThumbnailViewHolder holder) {
        this.adapter = adapter;
        this.url = url;
        this.holder = holder;
    }

    @Override
    public final void a(ImageView view, BitmapDrawable drawable) {
        if (url.equals(view.getTag())) {
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void a(ImageView view) {
        // Besides hiding the progress bar, this variant also makes the label visible.
        if (url.equals(view.getTag())) {
            holder.progressBar.setVisibility(View.GONE);
            holder.label.setVisibility(View.VISIBLE);
        }
    }
}
