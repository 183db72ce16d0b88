/*
 * Click handler that jumps the gift list back to its first row; nothing happens while the list
 * view is null.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

final class MyGiftScrollTopListener implements View.OnClickListener {

    final MyGiftActivity activity;

    MyGiftScrollTopListener(MyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.listView != null) {
            activity.listView.setSelection(0);
        }
    }
}
