/*
 * Click handler that closes the favourites activity by finishing it, whichever view was clicked.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

final class MyFavCloseListener implements View.OnClickListener {

    final MyFavActivity activity;

    MyFavCloseListener(MyFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
