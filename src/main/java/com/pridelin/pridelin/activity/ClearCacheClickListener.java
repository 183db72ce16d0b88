package com.pridelin.pridelin.activity;

import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.CustomDialog;

/**
 * Opens the clear confirmation dialog and closes the popup menu. The dialog message depends on the
 * delete-after-install setting.
 */
final class ClearCacheClickListener implements View.OnClickListener {
    final AppMangerActivity activity;

    ClearCacheClickListener(AppMangerActivity appMangerActivity) {
        this.activity = appMangerActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = AppUtils.isDeleteAfterInstall(this.activity.host) ? 2131493041 : 2131493040;
        ActionBarActivity actionBarActivity = this.activity.host;
        CustomDialog newInstance = CustomDialog.newInstance(2131493039, i);
        newInstance.setButtonClickListener(new ClearDialogClickListener(this, newInstance));
        newInstance.show2(this.activity.getSupportFragmentManager());
        this.activity.popup.hide();
    }
}
