/*
 * Long-press tooltip for two toolbar views. It picks a string by the pressed view's id and shows
 * it as a short toast at the top right. The toast is moved left by part of the view's width and
 * down by the view's height, and the long press is always consumed.
 */
package com.pridelin.pridelin.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.pridelin.pridelin.R;

final class GroupListTooltipListener implements View.OnLongClickListener {

    final GroupListActivity activity;

    GroupListTooltipListener(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Any other view id keeps these defaults, so it gets an empty toast at offset 0.
        String s  = "";
        int offset = 0;
        switch (v.getId()) {
        case R.id.badge_bg:
            s = activity.getResources().getString(R.string.game_fav);
            offset = v.getWidth() / 2;
            break;
        case R.id.toobar_right:
            s = activity.getResources().getString(R.string.feedback_item_title);
            // Integer division runs first: a 50 px wide view gives 50 / 2 = 25, then 25 * 3 = 75.
            offset = v.getWidth() / 2 * 3;
            break;
        }
        Toast toast = Toast.makeText(activity.activityContext, s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, offset, v.getHeight());
        toast.show();
        return true;
    }
}
