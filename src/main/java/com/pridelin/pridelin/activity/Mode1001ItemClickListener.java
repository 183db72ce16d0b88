/*
 * Switches the AppMangerActivity pager adapter to mode 1001, hides the popup, and stores 1001
 * through AppUtils.saveSortMethod. It differs from Mode1001ClickListener only in what it saves.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.util2.AppUtils;

final class Mode1001ItemClickListener implements View.OnClickListener {
    final AppMangerActivity activity;

    Mode1001ItemClickListener(AppMangerActivity appMangerActivity) {
        this.activity = appMangerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pagerAdapter.setMode(1001);
        this.activity.popup.hide();
        AppUtils.saveSortMethod(this.activity.host, 1001);
    }
}
