/*
 * Finishes the install dialog activity when an animation it listens to ends. The start and repeat
 * callbacks do nothing, so a repeating animation closes the dialog only when it finally ends.
 */
package com.pridelin.pridelin.activity;

import android.view.animation.Animation;

final class InstallDialogAnimationListener implements Animation.AnimationListener {

    final InstallDialogActivity activity;

    InstallDialogAnimationListener(InstallDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
