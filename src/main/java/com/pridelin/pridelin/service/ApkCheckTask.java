/*
 * Runs the decision step of an update check on an AsyncTask worker thread, choosing a path from
 * the constructor flags. With checkEnabled false, the VersionInfo goes to the service's
 * database-update handler. With neither forced-with-info nor showDialog set, it goes to the
 * app-update handler and the current time is saved. Otherwise an APK path inside downloadDir's
 * "update/" folder is downloaded if absent, or installed if it is newer and signed like the
 * running app.
 */
package com.pridelin.pridelin.service;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.member.VersionInfo;

import java.io.File;
import java.io.IOException;

public final class ApkCheckTask extends AsyncTask<Object, Object, Object> {

    private boolean checkEnabled;
    final CheckUpdateService service;
    private VersionInfo info;
    private boolean forced;
    private boolean showDialog;

    public ApkCheckTask(CheckUpdateService checkupdateservice, VersionInfo versioninfo, boolean flag, boolean flag1, boolean flag2) {
        super();
        service = checkupdateservice;
        info = versioninfo;
        checkEnabled = flag;
        forced = flag1;
        showDialog = flag2;
    }

    private Void runCheck() {

        if (checkEnabled) {
            if (forced && info != null || showDialog) {
                String dir = (new StringBuilder(String.valueOf(com.pridelin.pridelin.util.AppUtils.downloadDir))).append("update/").toString();
                String s = (new StringBuilder(dir)).append(info.versionName).append(".apk").toString();
                // A versionName such as "../x" would resolve outside the update folder; such a
                // path is rejected and nothing is downloaded or installed.
                if (!isInsideDir(dir, s)) {
                    return null;
                }
                if (!(new File(s)).exists()) {
                    service.downloadFile(info.url, s, true, showDialog);
                } else {
                    int j = AppUtils.getApkVersionCode(service.context, s);
                    // Stays -1 if looking up the app's own package fails, so any APK reporting a
                    // version code of 0 or more then counts as newer.
                    int k = -1;
                    try {
                        k = service.context.getPackageManager().getPackageInfo(service.context.getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException namenotfoundexception1) {
                        namenotfoundexception1.printStackTrace();
                    }
                    if (j > k && CheckUpdateService.hasSameSignature(service.context, s))
                        AppUtils.installApk(service.context, s);
                }
            } else {
                CheckUpdateService.handleAppUpdate(service, info);
                AppUtils.saveAppTime(service.context, System.currentTimeMillis());
            }
        } else {
            CheckUpdateService.handleDatabaseUpdate(service, info);
        }
        return null;
    }

    /**
     * Canonical paths resolve "." and "..". The added separator keeps a sibling such as
     * ".../update2" from passing, and the folder itself fails as well. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        return runCheck();
    }
}
