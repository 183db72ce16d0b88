/*
 * Closes the thumbnail viewer: a tap on any page finishes the adapter's ThumbnailActivity.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

final class AppThumbnailCloseListener implements View.OnClickListener {
    final AppThumbnailPagerAdapter adapter;

    AppThumbnailCloseListener(AppThumbnailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.activity.finish();
    }
}
