/*
 * A menu click that tells the AppMangerActivity pager adapter to delete its selected items, then
 * hides the popup.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final AppMangerActivity activity;

    DeleteClickListener(AppMangerActivity appMangerActivity) {
        this.activity = appMangerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pagerAdapter.deleteSelected();
        this.activity.popup.hide();
    }
}
