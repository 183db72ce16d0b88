/*
 * When run, swaps the loading view for the error view if the activity's item list is null or
 * empty; a non-empty list leaves both views as they are.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

final class AKeyInstallEmptyCheckRunnable implements Runnable {

    final AKeyInstall activity;

    AKeyInstallEmptyCheckRunnable(AKeyInstall activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.items == null || activity.items.size() == 0) {
            activity.loadingView.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }
}
