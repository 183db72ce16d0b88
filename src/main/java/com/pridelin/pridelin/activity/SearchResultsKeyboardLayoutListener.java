/*
 * Keeps the search results root layout's height matched to the window's visible area each time the
 * view tree lays out.
 */
package com.pridelin.pridelin.activity;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class SearchResultsKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchResultsActivity activity;

    SearchResultsKeyboardLayoutListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Resize the root layout to the visible frame, e.g. when the soft keyboard opens or closes.
        if (activity.position != r.bottom) {
            // Recording the new bottom first stops the relayout that setLayoutParams triggers from
            // resizing again.
            activity.position = r.bottom;
            ViewGroup.LayoutParams rootParams = activity.rootLayout3.getLayoutParams();
            // Example: a visible bottom of 1100 px and a root top of 75 px give a height of 1025
            // px.
            rootParams.height = r.bottom - activity.rootLayout3.getTop();
            activity.rootLayout3.setLayoutParams(rootParams);
        }
    }
}
