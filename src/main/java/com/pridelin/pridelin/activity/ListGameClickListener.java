/*
 * Click handler for the game list toolbar. The back button finishes the activity, the action area
 * opens the app manager screen with a page extra, and the filter button opens the search screen.
 * Clicks on any other view id do nothing.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.view.View;

import com.pridelin.pridelin.R;

final class ListGameClickListener implements View.OnClickListener {

    final ListGameActivity activity;

    ListGameClickListener(ListGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Both launching cases share this variable, but each one builds a fresh intent.
        Intent intent;
        switch(v.getId()) {
            case R.id.back_button:
                activity.finish();
                break;
            case R.id.toolbar_action_area:
                intent = new Intent(activity.context, AppMangerActivity.class);
                // The manager screen opens on page 0 when createActionBarParams() is true, otherwise
                // on page 1.
                intent.putExtra("page", activity.createActionBarParams() ? 0 : 1);
                activity.startActivity(intent);
                break;
            case R.id.btn_filter:
                intent = new Intent(activity.context, AppSearchActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
