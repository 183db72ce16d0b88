/*
 * Click handler that asks the comment activity to reload its comments, whichever view was clicked.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

final class NewsCommentRefreshListener implements View.OnClickListener {

    final NewsCommentActivity activity;

    NewsCommentRefreshListener(NewsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.reload();
    }
}
