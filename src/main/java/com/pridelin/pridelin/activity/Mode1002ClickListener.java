/*
 * Switches the AppMangerActivity pager adapter to mode 1002, hides the popup, and saves false
 * through AppUtils.saveSequence. This is the counterpart of Mode1001ClickListener, which saves
 * true.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.util2.AppUtils;

final class Mode1002ClickListener implements View.OnClickListener {
    final AppMangerActivity activity;

    Mode1002ClickListener(AppMangerActivity appMangerActivity) {
        this.activity = appMangerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pagerAdapter.setMode(1002);
        this.activity.popup.hide();
        AppUtils.saveSequence(this.activity.host, false);
    }
}
