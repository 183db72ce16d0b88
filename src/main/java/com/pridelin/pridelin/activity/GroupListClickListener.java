/*
 * Routes clicks in GroupListActivity by view id. The badge opens AppMangerActivity, the right
 * toolbar button opens AppSearchActivity and the back button finishes the activity. Any other id
 * does nothing.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.view.View;

import com.pridelin.pridelin.R;

final class GroupListClickListener implements View.OnClickListener {
    final GroupListActivity activity;

    GroupListClickListener(GroupListActivity groupListActivity) {
        this.activity = groupListActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.badge_bg:
                intent = new Intent(this.activity.activityContext, AppMangerActivity.class);
                // The page extra is 0 when createActionBarParams returns true and 1 when it
                // returns false.
                int i = 0;
                if (!this.activity.createActionBarParams()) {
                    i = 1;
                }
                intent.putExtra("page", i);
                this.activity.startActivity(intent);
                return;
            case R.id.toobar_right:
                intent = new Intent(this.activity.activityContext, AppSearchActivity.class);
                this.activity.startActivity(intent);
                return;
            case R.id.back_home:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
