/*
 * Hides the AppMangerActivity popup and then has the pager adapter reset its selection.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final AppMangerActivity activity;

    ResetClickListener(AppMangerActivity appMangerActivity) {
        this.activity = appMangerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.popup.hide();
        this.activity.pagerAdapter.resetSelection();
    }
}
