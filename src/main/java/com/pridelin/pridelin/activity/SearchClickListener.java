package com.pridelin.pridelin.activity;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final AppSearchActivity activity;

    SearchClickListener(AppSearchActivity appSearchActivity) {
        this.activity = appSearchActivity;
    }

    @Override
    public final void onClick(View view) {
        // Every click on this view reloads the hot list, whatever the view's id.
        this.activity.loadAppList();
    }
}
