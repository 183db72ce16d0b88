/*
 * Applies package install and removal events to the app's download records, cached app info and
 * stored items. The package receiver forwards these events with the package name in the "package"
 * extra. For an added package other than this app, it completes any matching download record and
 * then either marks the app as a game or asks UpLoadServer to classify it. For a removed package,
 * it resets the download and drops the stored data. Both paths end with a broadcast naming the
 * package.
 */
package com.pridelin.pridelin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;

public class PackageChangeService extends Service {
    Context context;
    MyApplication app;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = MyApplication.getInstance();
        context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int i, int j) {
        if (intent != null && intent.getAction() != null) {
            String pkg = intent.getStringExtra("package");
            if (pkg != null) {
                String action = intent.getAction();
                Logger.debug("tag", (new StringBuilder()).append("tree this is packageChanger :").append(action).toString());
                // Events for this app's own package are ignored.
                if (action.equals("android.intent.action.PACKAGE_ADDED")) {
                    if (pkg != null && !pkg.equals(context.getPackageName())) {
                        TaskInfo taskInfo = RecordStore.getInstance(context).getDownload(pkg);
                        boolean flag = false;
                        if (taskInfo != null) {
                            Logger.debug("tag", "tree this is 下载表存在");
                            flag = true;
                            // A matching download record is set to status 7 with its error
                            // cleared, its listener is re-registered, and its notification is
                            // cancelled.
                            taskInfo.status = 7;
                            taskInfo.state.errorCode = 0;
                            app.addListener(taskInfo);
                            RecordStore.getInstance(context).saveDownload(taskInfo);
                            com.pridelin.pridelin.util.AppUtils.cancelNotification(context, taskInfo.url);
                            // The APK is deleted only when isDeleteAfterInstall is true; the path
                            // is rebuilt from the download directory and the task title.
                            if (com.pridelin.pridelin.util.AppUtils.isDeleteAfterInstall(context)) {
                                String path = (new StringBuilder()).append(com.pridelin.pridelin.util.AppUtils.downloadDir).append(taskInfo.title).append(".apk").toString();
                                AppUtils.deleteFile(path);
                            }
                        } else {
                            Logger.debug("tag", "tree this is 数据库不存在");
                        }
                        if (app.appInfoCache != null) {
                            AppItem appInfo = AppUtils.getAppInfo(context, pkg);
                            // fileSize here holds the time the package was added.
                            appInfo.fileSize = System.currentTimeMillis();
                            app.appInfoCache.put(pkg, appInfo);
                            // A newly installed version clears the installed and checked flags
                            // that applyUpdateResponse in UpLoadServer uses to mark a pending
                            // update.
                            if (RecordStore.getInstance(context).existsItem(pkg)) {
                                appInfo.installed = false;
                                appInfo.checked = false;
                                RecordStore.getInstance(context).saveItem(appInfo);
                            }
                        }
                        // Packages with no download record are classified by UpLoadServer.
                        // Packages with one are treated as games at once with status 100, the
                        // value UpLoadServer also uses for games.
                        if (!flag) {
                            Intent checkIntent = new Intent(UpLoadServer.ACTION_CHECK_APP_BY_SINGLE);
                            checkIntent.putExtra("package", pkg);
                            checkIntent.setClass(context, UpLoadServer.class);
                            context.startService(checkIntent);
                        } else {
                            AppItem appInfo = app.getAppInfo(pkg);
                            if (appInfo != null) {
                                appInfo.extra.status = 100;
                            } else {
                                appInfo = AppUtils.getAppInfo(context, pkg);
                                appInfo.extra.status = 100;
                            }
                            RecordStore.getInstance(context).saveItem(appInfo);
                            Intent broadcast = new Intent("com.pridelin.games.check.package.done");
                            broadcast.putExtra("package", pkg);
                            context.sendBroadcast(broadcast);
                            Logger.debug("tag", (new StringBuilder()).append("tree this is check game done:").append(pkg).toString());
                        }

                        Intent appAddIntent = new Intent("com.pridelin.game.app.add");
                        appAddIntent.putExtra("package", pkg);
                        context.sendBroadcast(appAddIntent);
                    }
                } else if (action.equals("android.intent.action.PACKAGE_REMOVED") && pkg != null) {
                    // Removal resets the download record to zero bytes and status 0, then deletes
                    // the stored item and its type flag.
                    TaskInfo taskInfo = RecordStore.getInstance(context).getDownload(pkg);
                    if (taskInfo != null) {
                        taskInfo.downloadedBytes = 0L;
                        taskInfo.status = 0;
                        taskInfo.state.errorCode = 0;
                        app.addListener(taskInfo);
                        RecordStore.getInstance(context).saveDownload(taskInfo);
                        com.pridelin.pridelin.util.AppUtils.cancelNotification(context, taskInfo.url);
                    }
                    RecordStore.getInstance(context).deleteItem(pkg);
                    RecordStore.getInstance(context).deleteFlag(pkg);
                    if (app.appInfoCache != null) {
                        app.appInfoCache.remove(pkg);
                    }
                    Intent appRemoveIntent = new Intent("com.pridelin.game.app.remove");
                    appRemoveIntent.putExtra("package", pkg);
                    context.sendBroadcast(appRemoveIntent);
                }
            }
        }
        // Returns the base Service start mode rather than START_NOT_STICKY.
        return super.onStartCommand(intent, i, j);
    }
}
