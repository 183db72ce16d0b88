/*
 * Animation listener that disables an ExpandLinearLayout while an animation runs and enables it
 * again when it ends. Unlike ExpandEndListener, it leaves the indicators alone.
 */
package com.pridelin.pridelin.view;

import android.view.animation.Animation;

final class ToggleEnabledListener implements Animation.AnimationListener
{
    final ExpandLinearLayout layout;
    
    ToggleEnabledListener(final ExpandLinearLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.layout.setEnabled(true);
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
        this.layout.setEnabled(false);
    }
}
