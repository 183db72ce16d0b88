/*
 * Animation listener for an ExpandLinearLayout. It disables the layout while the animation runs;
 * when it ends, it enables the layout again and hides expandIndicator while showing
 * collapseIndicator.
 */
package com.pridelin.pridelin.view;

import android.view.View;
import android.view.animation.Animation;

final class ExpandEndListener implements Animation.AnimationListener
{
    final ExpandLinearLayout layout;
    
    ExpandEndListener(final ExpandLinearLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        // The layout is disabled from onAnimationStart until this point.
        this.layout.setEnabled(true);
        this.layout.expandIndicator.setVisibility(View.GONE);
        this.layout.collapseIndicator.setVisibility(View.VISIBLE);
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
        this.layout.setEnabled(false);
    }
}
