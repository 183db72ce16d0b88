/*
 * Click handler that starts the main activity and then finishes this one, so pressing back from
 * the main screen does not return here.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.view.View;

import com.pridelin.pridelin.MainActivity;

final class LunchEnterListener implements View.OnClickListener {

    final LunchActivity activity;

    LunchEnterListener(LunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.context, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
