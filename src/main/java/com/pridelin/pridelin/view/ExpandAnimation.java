/*
 * Animation that grows a view's layout height frame by frame, capped at startHeight, and sets it
 * to WRAP_CONTENT on the last frame.
 */
package com.pridelin.pridelin.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation
{
    final ExpandLinearLayout layout;
    private final View targetView;
    private final int startHeight;
    private final int endHeight;
    
    ExpandAnimation(final ExpandLinearLayout layout, final int startHeight, final int endHeight, final View targetView) {
        this.layout = layout;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.targetView = targetView;
    }
    
    @Override
    protected final void applyTransformation(final float n, final Transformation transformation) {
        int n2;
        if (n == 1.0f) {
            // WRAP_CONTENT once the animation finishes
            n2 = -2;
        }
        else {
            // With startHeight 300 and endHeight 50, n 0.5 gives 150 + 50 = 200. n 0.9 gives 320,
            // which the next check lowers to 300.
            n2 = (int)(this.startHeight * n + this.endHeight);
        }
        // Caps every frame at startHeight. The final -2 is left as it is whenever startHeight is
        // not negative.
        if (n2 >= this.startHeight) {
            n2 = this.startHeight;
        }
        // Writing straight into the layout params and then calling requestLayout resizes the view
        // on each frame.
        this.targetView.getLayoutParams().height = n2;
        this.targetView.requestLayout();
    }
    
    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
