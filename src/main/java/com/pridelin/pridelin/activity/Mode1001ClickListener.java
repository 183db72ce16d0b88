/*
 * Switches the AppMangerActivity pager adapter to mode 1001, hides the popup, and saves true for
 * the host through AppUtils.saveSequence. Mode1002ClickListener is the same but saves false.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.util2.AppUtils;

final class Mode1001ClickListener implements View.OnClickListener {
    final AppMangerActivity activity;

    Mode1001ClickListener(AppMangerActivity appMangerActivity) {
        this.activity = appMangerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pagerAdapter.setMode(1001);
        this.activity.popup.hide();
        AppUtils.saveSequence(this.activity.host, true);
    }
}
