/*
 * Hides the adapter's floating icon image; startIconAnimation posts this 100 ms after showing that
 * image.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

final class HideAnimatedImageRunnable implements Runnable {
    final GameListAdapter adapter;

    HideAnimatedImageRunnable(GameListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.animateImage.setVisibility(View.GONE);
    }
}
