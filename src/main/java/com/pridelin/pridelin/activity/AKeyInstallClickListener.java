/*
 * Handles clicks on the one-click install screen. The three package tiles toggle a per-item
 * selection, the right button calls installMissing when there are items and then closes, and the
 * left button just closes. Selection state lives in the activity's selected array, which is
 * indexed the same way as activity.items, and each tile's tag carries that index. A tile's look is
 * updated in place through one of three id sets, chosen by the index's position within its row.
 */
package com.pridelin.pridelin.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.GameInfo;

final class AKeyInstallClickListener implements View.OnClickListener {

    /**
     * Owning screen; its items, selected array and application are read and written directly on
     * every click.
     */
    final AKeyInstall activity;

    AKeyInstallClickListener(AKeyInstall aKeyInstall) {
        activity = aKeyInstall;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.package_item_1:
            case R.id.package_item_2:
            case R.id.package_item_3:
                // A tile without a tag carries no item, so the click is ignored.
                if (v.getTag() == null) {
                    return;
                }
                // The tag must hold a decimal index that is valid for activity.items;
                // Integer.valueOf throws on any other text.
                int index = Integer.valueOf(v.getTag().toString());
                GameInfo gameInfo = (GameInfo) activity.items.get(index);
                // A package that getAppInfo already reports is not selectable, so a click on its
                // tile changes nothing and just returns.
                boolean found = activity.application.getAppInfo(gameInfo.packageName) != null;
                if (!found) {
                    boolean isCheck = false;
                    int check = R.drawable.check_box_uncheck;
                    int color = Color.parseColor("#a0a0a0");
                    // selected holds 0 or 1 per item; a click flips it and picks the matching mask
                    // visibility, title color and check box drawable, so the tile always mirrors
                    // the array.
                    if (activity.selected[index] == 0) {
                        isCheck = true;
                        activity.selected[index] = 1;
                        color = Color.parseColor("#232323");
                        check = R.drawable.check_box_checked;
                    } else {
                        activity.selected[index] = 0;
                        color = Color.parseColor("#a0a0a0");
                        check = R.drawable.check_box_uncheck;
                    }
                    // Each tile layout holds three slots with their own suffixed ids, and index %
                    // 3 picks the slot; for example, index 4 gives rank 1 and uses the ids ending
                    // in 2.
                    int rank = index % 3;
                    if (rank == 0) {
                        v.findViewById(R.id.item_selected_mask).setVisibility(
                                isCheck ? android.view.View.VISIBLE : android.view.View.GONE);
                        TextView tv = (TextView) v.findViewById(R.id.item_image_title);
                        tv.setTextColor(color);
                        ImageView iv = (ImageView) v.findViewById(R.id.item_selected);
                        iv.setBackgroundResource(check);
                    } else if (rank == 1) {
                        v.findViewById(R.id.item_selected_mask2).setVisibility(
                                isCheck ? android.view.View.VISIBLE : android.view.View.GONE);
                        TextView tv = (TextView) v.findViewById(R.id.item_image_title2);
                        tv.setTextColor(color);
                        ImageView iv = (ImageView) v.findViewById(R.id.item_selected2);
                        iv.setBackgroundResource(check);
                    } else if (rank == 2) {
                        v.findViewById(R.id.item_selected_mask3).setVisibility(
                                isCheck ? android.view.View.VISIBLE : android.view.View.GONE);
                        TextView tv = (TextView) v.findViewById(R.id.item_image_title3);
                        tv.setTextColor(color);
                        ImageView iv = (ImageView) v.findViewById(R.id.item_selected3);
                        iv.setBackgroundResource(check);
                    }
                }
                return;
            case R.id.btn_right:
                // installMissing runs only when items exist and are non-empty, but the screen
                // closes either way.
                if (activity.items != null && activity.items.size() > 0) {
                    activity.installMissing();
                }
                activity.finish();
                return;
            case R.id.btn_left:
                activity.finish();
                return;
        }
    }
}
