/*
 * Switches the AppMangerActivity pager adapter to mode 1005, hides the popup, and stores the same
 * value 1005 for the host through AppUtils.saveSortMethod.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.util2.AppUtils;

final class Mode1005ClickListener implements View.OnClickListener {
    final AppMangerActivity activity;

    Mode1005ClickListener(AppMangerActivity appMangerActivity) {
        this.activity = appMangerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pagerAdapter.setMode(1005);
        this.activity.popup.hide();
        AppUtils.saveSortMethod(this.activity.host, 1005);
    }
}
