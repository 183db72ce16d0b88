/*
 * Listens for download broadcasts for the favourites screen. When the intent carries a nonzero
 * type extra, it refreshes the activity's active-download flag and counts pending records from
 * RecordStore. It then passes both to updateActionBar. A missing type defaults to 0 and is
 * ignored.
 */
package com.pridelin.pridelin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridelin.pridelin.cache.RecordStore;

final class MyFavReceiver extends BroadcastReceiver {

    final MyFavActivity activity;

    MyFavReceiver(MyFavActivity activity) {
        this.activity = activity;
    }

    MyFavReceiver(MyFavActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("com.pridelin.games.Download")) {
                int type = intent.getIntExtra("type", 0);
                if (type != 0) {
                    MyFavActivity myFavActivity = this.activity;
                    MyFavActivity myFavActivity2 = this.activity;
                    // The flag is stored on the activity before updateActionBar reads it back
                    // below, so the call sees the fresh value.
                    myFavActivity.hasActiveDownload = MyFavActivity.checkActiveDownload();
                    int count = RecordStore.getInstance(this.activity.context).countPending();
                    this.activity.updateActionBar(this.activity.hasActiveDownload, count);
                }
            }
        }
    }
}
