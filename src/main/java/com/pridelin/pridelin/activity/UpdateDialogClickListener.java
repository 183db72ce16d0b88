/*
 * Handles the two buttons of the update dialog. The negative button dismisses it and, for a forced
 * update, ends the app's process. The positive button installs a previously downloaded package
 * when it lies in the download directory's update folder and passes the activity's matchesArchive
 * check. Otherwise it starts CheckUpdateService with a fixed action to fetch the package, then
 * closes the dialog.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.os.Process;
import android.view.View;

import java.io.File;
import java.io.IOException;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.VersionInfo;
import com.pridelin.pridelin.service.CheckUpdateService;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.CustomDialog;

final class UpdateDialogClickListener implements View.OnClickListener {
    final UpdateCheckListener listener;
    private final CustomDialog dialog;
    private final VersionInfo updateInfo;

    UpdateDialogClickListener(UpdateCheckListener listener, VersionInfo versionInfo, CustomDialog dialog) {
        this.listener = listener;
        updateInfo = versionInfo;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String archiveFile;
        Intent intent;
        switch (view.getId()) {
            case R.id.negativeButton /*R.id.negativeButton*/:
                dialog.dismiss();
                // A forced update leaves no way to keep using the app.
                if (updateInfo.forceUpdate) {
                    Process.killProcess(Process.myPid());
                    return;
                }
                return;
            case R.id.positiveButton /*R.id.positiveButton*/:
                // The file name comes from the version name, so versionName "2.1" gives
                // downloadDir + "update/2.1.apk".
                archiveFile = String.valueOf(AppUtils.downloadDir) + "update/" + updateInfo.versionName + ".apk";
                // Install an already downloaded package, otherwise start the download.
                if (isInsideDir(archiveFile, String.valueOf(AppUtils.downloadDir) + "update/")
                        && listener.activity.matchesArchive(updateInfo, archiveFile)) {
                    // Installing returns without dismissing the dialog.
                    com.pridelin.pridelin.util2.AppUtils.installApk(listener.activity.self, archiveFile);
                    return;
                }
                intent = new Intent(listener.activity.self, CheckUpdateService.class);
                intent.setAction("com.pridelin.game.down.newversion.apk");
                listener.activity.startService(intent);
                dialog.dismiss();
                return;
            default:
                return;
        }
    }

    /**
     * Resolves both paths canonically, which collapses ".." segments, and accepts the path only if
     * it lies below the directory. A separator is appended to the base so that "/d/update2/x.apk"
     * is not taken as lying under "/d/update". An IOException during resolution rejects the path.
     */
    private static boolean isInsideDir(String path, String dir) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
