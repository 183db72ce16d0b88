/*
 * Opens the confirm dialog for clearing completed tasks in AppMangerActivity and then hides the
 * popup menu. The dialog text depends on the host's delete-after-install setting. Its buttons go
 * to a ClearDialogClickListener, which uses this listener to reach the activity's pager adapter.
 */
package com.pridelin.pridelin.activity;

import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.CustomDialog;

final class ClearCacheClickListener implements View.OnClickListener {
    final AppMangerActivity activity;

    ClearCacheClickListener(AppMangerActivity appMangerActivity) {
        this.activity = appMangerActivity;
    }

    @Override
    public final void onClick(View view) {
        // Two message variants exist, and the one shown is chosen by whether delete-after-install
        // is on for the host activity.
        int i = AppUtils.isDeleteAfterInstall(this.activity.host) ? R.string.msg_clear_complete_task_by_checkd : R.string.msg_clear_complete_task;
        ActionBarActivity actionBarActivity = this.activity.host;
        CustomDialog newInstance = CustomDialog.newInstance(R.string.title_clear_complete_task, i);
        newInstance.setButtonClickListener(new ClearDialogClickListener(this, newInstance));
        newInstance.show2(this.activity.getSupportFragmentManager());
        this.activity.popup.hide();
    }
}
