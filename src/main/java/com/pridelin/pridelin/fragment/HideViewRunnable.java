/*
 * Hides DiscoverFragment's flyImage when run, taking it out of layout with GONE.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final DiscoverFragment fragment;

    HideViewRunnable(DiscoverFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.flyImage.setVisibility(View.GONE);
    }
}
