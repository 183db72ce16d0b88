/*
 * Opens the search screen on click, passing -1 and the keyword currently held in
 * MainActivity.searchKeyword.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.MainActivity;

final class MyFavSearchListener implements View.OnClickListener {

    final MyFavActivity activity;

    MyFavSearchListener(MyFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppSearchActivity.start(activity.context, -1, MainActivity.searchKeyword);
    }
}
