/*
 * When run, dismisses the login progress dialog if it is showing, allowing state loss so the
 * dismissal still goes through after the activity's state was saved.
 */
package com.pridelin.pridelin.activity;

final class LoginDismissRunnable implements Runnable {

    final LoginActivity activity;

    LoginDismissRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.progressDialog.isDialogShowing()) {
            activity.progressDialog.dismissAllowingStateLoss();
        }
    }
}
