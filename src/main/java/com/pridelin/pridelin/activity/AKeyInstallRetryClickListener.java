package com.pridelin.pridelin.activity;

import android.view.View;

/**
 * Implement {@link View.OnClickListener}.
 */
final class AKeyInstallRetryClickListener implements View.OnClickListener {

    /** The activity. */
    private final  AKeyInstall activity;

    /**
     * Initializes with activity.
     *
     * @param a the activity
     */
    AKeyInstallRetryClickListener(AKeyInstall a) {
        // Any click reloads the game list. The clicked view is not used.
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.loadGames();
    }
}
