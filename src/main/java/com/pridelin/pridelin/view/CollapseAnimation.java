/*
 * Animation that shrinks a view's layout height from startHeight toward minHeight, asking for a
 * new layout on each frame.
 */
package com.pridelin.pridelin.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation
{
    final ExpandLinearLayout layout;
    private final View targetView;
    private final int minHeight;
    private final int startHeight;
    
    CollapseAnimation(final ExpandLinearLayout layout, final View targetView, final int minHeight, final int startHeight) {
        this.layout = layout;
        this.targetView = targetView;
        this.minHeight = minHeight;
        this.startHeight = startHeight;
    }
    
    @Override
    protected final void applyTransformation(final float n, final Transformation transformation) {
        // On the final frame the height is set exactly to minHeight, so rounding from the int cast
        // leaves nothing behind.
        if (n == 1.0f) {
            this.targetView.getLayoutParams().height = this.minHeight;
            this.targetView.requestLayout();
            return;
        }
        // Height falls linearly with interpolated time and is kept at or above minHeight. With
        // startHeight 400 and minHeight 100, n 0.5 gives 200; n 0.8 gives 80, so 100 is used.
        final int n2 = this.startHeight - (int)(this.startHeight * n);
        int n3;
        if (n2 <= this.minHeight) {
            n3 = this.minHeight;
        }
        else {
            n3 = n2;
        }
        this.targetView.getLayoutParams().height = n3;
        this.targetView.requestLayout();
    }
    
    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
