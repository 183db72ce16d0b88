/*
 * Handles the update-check response on the about screen. It parses the XML into a VersionInfo and
 * compares its versionName with the installed package's versionName. When the server's version is
 * newer, it stores the update info and shows a dialog whose buttons UpdateDialogClickListener
 * handles. Otherwise it reports that the app is already current.
 */
package com.pridelin.pridelin.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.VersionInfo;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.view.CustomDialog;
import com.pridelin.pridelin.view.ProgressDialogFragment;

import org.xmlpull.v1.XmlPullParser;

final class UpdateCheckListener implements com.android.volley.Response.Listener {
    final AppAboutActivity activity;
    private final ProgressDialogFragment progressDialog;

    UpdateCheckListener(AppAboutActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        progressDialog = dialog;
    }

    @Override
    public final void onResponse(Object obj) {
        XmlPullParser responseData = (XmlPullParser) obj;
        // dismissAllowingStateLoss lets the dialog close even if the activity's state has already
        // been saved.
        progressDialog.dismissAllowingStateLoss();
        // A null response, a failed parse or an empty installed version name all end silently with
        // no toast.
        if (responseData != null) {
            VersionInfo parse = VersionInfo.parse(responseData);
            try {
                PackageInfo packageInfo = activity.self.getPackageManager().getPackageInfo(activity.self.getPackageName(), 0);
                if (packageInfo != null && parse != null && !TextUtils.isEmpty(packageInfo.versionName) && !TextUtils.isEmpty(packageInfo.versionName)) {
                    String currentName = packageInfo.versionName;
                    // A result above 0 means the server's version is newer, and an equal or older
                    // one falls through to the up-to-date toast.
                    if (AppUtils.compareVersions(parse.versionName, currentName) > 0) {
                        AppUtils.saveUpdateInfo(activity.self, parse);
                        // Forced and optional updates differ here only in the negative button's
                        // label. What that button does is decided from forceUpdate in
                        // UpdateDialogClickListener.
                        CustomDialog dialog = parse.forceUpdate ? CustomDialog.newInstanceWithButtons(R.string.about_updateTitle, R.string.about_updateContent, "\u9a6c\u4e0a\u66f4\u65b0", "\u53d6\u6d88") : CustomDialog.newInstanceWithButtons(R.string.about_updateTitle, R.string.about_updateContent, "\u9a6c\u4e0a\u66f4\u65b0", "\u4e0b\u6b21\u518d\u8bf4");
                        dialog.setButtonClickListener(new UpdateDialogClickListener(this, parse, dialog));
                        dialog.show2(activity.getSupportFragmentManager());
                        return;
                    }
                    Toast.makeText(activity.self, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Failing to find the app's own package is only logged.
                e.printStackTrace();
            }
        }
    }
}
