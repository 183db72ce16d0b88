package com.pridelin.pridelin.activity;

import android.view.View;

final class ThumbnailCloseListener2 implements View.OnClickListener {
    final ThumbnailPagerAdapter2 adapter;

    ThumbnailCloseListener2(ThumbnailPagerAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.activity.finish();
    }
}
