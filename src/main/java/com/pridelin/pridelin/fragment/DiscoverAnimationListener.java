/*
 * When an animation ends, drops the first entry of DiscoverFragment's items and redraws the whole
 * list; start and repeat events are ignored.
 */
package com.pridelin.pridelin.fragment;

import android.view.animation.Animation;

final class DiscoverAnimationListener implements Animation.AnimationListener {
    final DiscoverFragment fragment;

    DiscoverAnimationListener(DiscoverFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Needs at least one item, since remove(0) on an empty list throws.
        this.fragment.items.remove(0);
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
