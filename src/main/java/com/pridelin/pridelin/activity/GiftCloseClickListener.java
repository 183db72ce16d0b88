/*
 * A click listener held by GiftPopupActivity that hands every click to the activity, whichever
 * view was clicked.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

final class GiftCloseClickListener implements View.OnClickListener {
    final GiftPopupActivity activity;

    GiftCloseClickListener(GiftPopupActivity giftPopupActivity) {
        this.activity = giftPopupActivity;
    }

    @Override
    public final void onClick(View view) {
        // All closing behaviour lives in GiftPopupActivity.dismissWithAnimation().
        this.activity.dismissWithAnimation();
    }
}
