/*
 * Any click calls the fragment's refresh method.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

final class GiftRefreshListener implements View.OnClickListener {
    final GiftRecommFragment fragment;

    GiftRefreshListener(final GiftRecommFragment giftRecommFragment) {
        this.fragment = giftRecommFragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.refresh();
    }
}
