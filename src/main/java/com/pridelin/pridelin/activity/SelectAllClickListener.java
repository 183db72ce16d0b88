package com.pridelin.pridelin.activity;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener {
    final AppMangerActivity activity;

    SelectAllClickListener(AppMangerActivity appMangerActivity) {
        this.activity = appMangerActivity;
    }

    @Override
    public final void onClick(View view) {
        // Selects every item in the adapter, then closes the popup menu.
        this.activity.pagerAdapter.selectAll();
        this.activity.popup.hide();
    }
}
