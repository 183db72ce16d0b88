/*
 * Any message sets moreAvailable back to true, which re-enables the gift click handling that
 * clears it.
 */
package com.pridelin.pridelin.fragment;

import android.os.Handler;
import android.os.Message;

final class GiftEnableHandler extends Handler {
    final GiftRecommFragment fragment;

    GiftEnableHandler(final GiftRecommFragment giftRecommFragment) {
        this.fragment = giftRecommFragment;
    }

    @Override
    public final void handleMessage(final Message message) {
        this.fragment.moreAvailable = true;
    }
}
