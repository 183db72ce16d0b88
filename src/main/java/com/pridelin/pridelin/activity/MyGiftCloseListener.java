package com.pridelin.pridelin.activity;

import android.view.View;

final class MyGiftCloseListener implements View.OnClickListener {

    final MyGiftActivity activity;

    MyGiftCloseListener(MyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the gift screen without setting a result.
        activity.finish();
    }
}
