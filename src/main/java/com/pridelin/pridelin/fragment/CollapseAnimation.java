/*
 * Shrinks a view's layout height from targetHeight down to zero while the animation runs, setting
 * the height and requesting layout on every frame. willChangeBounds returns true because the
 * view's size changes.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
   final DownLoadMangerFragment fragment;
   private final View view;
   private final int minHeight;
   private final int targetHeight;

   CollapseAnimation(DownLoadMangerFragment fragment, View view, int targetHeight) {
      super();
      this.fragment = fragment;
      this.view = view;
      this.minHeight = 0;
      this.targetHeight = targetHeight;
   }

   @Override
   protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
      // On the last frame the height is set straight to minHeight rather than computed from the
      // formula.
      if (interpolatedTime == 1.0F) {
         this.view.getLayoutParams().height = this.minHeight;
         this.view.requestLayout();
      } else {
         // Example: a targetHeight of 200 at interpolatedTime 0.25 gives 200 - 50 = 150. A result
         // at or below minHeight is clamped up to minHeight.
         int height = this.targetHeight - (int)(this.targetHeight * interpolatedTime);
         int newHeight;
         if (height <= this.minHeight) {
            newHeight = this.minHeight;
         } else {
            newHeight = height;
         }

         this.view.getLayoutParams().height = newHeight;
         this.view.requestLayout();
      }
   }

   @Override
   public final boolean willChangeBounds() {
      return true;
   }
}
