/*
 * On click, opens the app manager screen through the activity's stored context. It uses a plain
 * explicit intent that carries no extras.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.view.View;

final class MyFavManageListener implements View.OnClickListener {

    final MyFavActivity activity;

    MyFavManageListener(MyFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.context, AppMangerActivity.class);
        activity.context.startActivity(intent);
    }
}
