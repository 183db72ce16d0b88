/*
 * Keeps a content view's bottom aligned with the visible part of the window for AppSearchActivity
 * or EditGameCommentActivity. On each global layout it reads the window's visible display frame.
 * When the frame's bottom has changed, it sets the view's height to that bottom minus the view's
 * top.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Activity activity;
    final View contentLayout;
    /**
     * The last frame bottom that was applied. It starts at 0, so the first layout resizes the view
     * unless the bottom is also 0.
     */
    int lastLayoutHeight;

    KeyboardLayoutListener(AppSearchActivity appSearchActivity) {
        this.activity = appSearchActivity;
        this.contentLayout = appSearchActivity.contentLayout;
    }

    KeyboardLayoutListener(EditGameCommentActivity editGameCommentActivity) {
        this.activity = editGameCommentActivity;
        this.contentLayout = editGameCommentActivity.rootLayout;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Unchanged bottoms are skipped because setLayoutParams requests a new layout, which would
        // call this method again.
        if (this.lastLayoutHeight != rect.bottom) {
            this.lastLayoutHeight = rect.bottom;
            ViewGroup.LayoutParams layoutParams = this.contentLayout.getLayoutParams();
            // For example, a frame bottom of 1200 and a view top of 150 give a height of 1050.
            layoutParams.height = rect.bottom - this.contentLayout.getTop();
            this.contentLayout.setLayoutParams(layoutParams);
        }
    }
}
