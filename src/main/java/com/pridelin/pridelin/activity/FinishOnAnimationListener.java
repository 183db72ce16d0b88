/*
 * An animation listener that finishes GiftPopupActivity when the animation it is set on ends. The
 * start and repeat callbacks do nothing.
 */
package com.pridelin.pridelin.activity;

import android.view.animation.Animation;

final class FinishOnAnimationListener implements Animation.AnimationListener {
    final GiftPopupActivity activity;

    FinishOnAnimationListener(GiftPopupActivity giftPopupActivity) {
        this.activity = giftPopupActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Finishing here lets the animation play to its end before the activity goes away.
        this.activity.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
