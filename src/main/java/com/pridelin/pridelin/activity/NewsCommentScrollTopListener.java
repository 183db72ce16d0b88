/*
 * Click handler that moves the comment list straight to its first position without animation; a
 * null recycler view makes the click do nothing.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

final class NewsCommentScrollTopListener implements View.OnClickListener {

    final NewsCommentActivity activity;

    NewsCommentScrollTopListener(NewsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.recyclerView != null) {
            activity.recyclerView.scrollToPosition(0);
        }
    }
}
