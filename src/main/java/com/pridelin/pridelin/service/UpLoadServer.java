/*
 * Tracks which installed packages are games and which of them have updates, running its work one
 * task at a time on a single-thread executor. onStartCommand maps each action to a runnable.
 * filterUnknownItems and parseGameList store a type flag per package: 100 for a game, 101 for
 * software, 201 for anything else. checkGameUpdates sends each stored item's name and local
 * version to the server. applyUpdateResponse writes the reply's update details into the stored
 * items and flags those whose server version is higher. It also drives the update notification and
 * the "check_update_done" broadcast.
 */
package com.pridelin.pridelin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.cache.LocalDatabaseManager;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadServer extends Service {
    /**
     * Intent actions for this service; PackageChangeService also sends ACTION_CHECK_APP_BY_SINGLE.
     */
    public static String ACTION_DOWNLOAD_COUNT = "intent_download_cout";
    public static String ACTION_CHECK_APP = "intent_check_app";
    public static String ACTION_CHECK_UPDATE_APP = "intent_check_update_app";
    public static String ACTION_CHECK_SINGLE_UPDATE_APP = "intent_check_single_update_app";
    public static String ACTION_CHECK_APP_BY_SINGLE = "intent_check_app_by_single";
    Context context;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that creates the
     * service.
     */
    Handler handler;
    MyApplication app;
    /**
     * Single worker created in onCreate and shut down in onDestroy.
     */
    ThreadPoolExecutor executor;

    public UpLoadServer() {
        handler = new Handler();
    }

    // Removes items whose type is already known or can be resolved locally
    static ArrayList filterUnknownItems(UpLoadServer server, ArrayList list) {
        // The list is edited in place and returned, and a null list returns null. The items left
        // are those with no saved flag that the local database does not know; a flag value of -1
        // means none is saved.
        if (list == null) {
            list = null;
        } else {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                AppItem item = (AppItem) iterator.next();
                if (item.name.equals(server.context.getPackageName())) {
                    item.extra.status = 101;
                    RecordStore.getInstance(server.context).saveFlag(item);
                    iterator.remove();
                    continue;
                }
                int status = RecordStore.getInstance(server.context).getFlagValue(item.name);
                // Any saved flag removes the item; software (101) is also dropped from the app
                // info cache.
                if (status != -1) {
                    iterator.remove();
                    if (status == 101) {
                        server.app.getAppInfoCache().remove(item.name);
                    }
                    continue;
                }
                if (LocalDatabaseManager.getInstance(server.context).hasSoft(item.name)) {
                    server.app.getAppInfoCache().remove(item.name);
                    item.extra.status = 101;
                    RecordStore.getInstance(server.context).saveFlag(item);
                    iterator.remove();
                    continue;
                }
                // Games found locally get flag 100 and are also saved as items.
                if (LocalDatabaseManager.getInstance(server.context).hasGame(item.name)) {
                    item.extra.status = 100;
                    RecordStore.getInstance(server.context).saveFlag(item);
                    RecordStore.getInstance(server.context).saveItem(item);
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * Builds a query of "name|progress;" pairs, for example "com.a|12;com.b|3;", from one package
     * or from every stored item. Each progress value comes from the application's app info. Items
     * without app info are left out. An empty item list only logs and sends nothing.
     */
    static void checkGameUpdates(UpLoadServer server, boolean single, String pkg) {
        Log.e("tag", "tree this is \u542f\u52a8\u6e38\u620f\u68c0\u67e5");
        ArrayList list;
        if (single) {
            list = new ArrayList();
            AppItem item = new AppItem();
            item.name = pkg;
            list.add(item);
        } else {
            list = RecordStore.getInstance(server.context).listItems();
        }
        if (!list.isEmpty()) {
            String query = "";
            for (int i = 0; i < list.size(); i++) {
                AppItem item = (AppItem) list.get(i);
                AppItem appInfo = MyApplication.getInstance().getAppInfo(item.name);
                query = appInfo != null
                        ? new StringBuilder(String.valueOf(query)).append(appInfo.name).append("|").append(appInfo.progress).append(";")
                        .toString() : query;
            }
            com.pridelin.pridelin.util.AppUtils.requestGameUpdate(server.context, query, new UploadListener(server));
            return;
        }
        Log.e("tag", "tree this is \u6570\u636e\u5e93\u4e3a\u7a7a");
    }

    /**
     * Submits an UploadTaskRunnable for one package when single is true, and one without a package
     * otherwise.
     */
    private void runUpdateTask(boolean single, String pkg) {
        if (single) {
            UploadTaskRunnable uploadTaskRunnable = new UploadTaskRunnable(this, pkg);
            executor.submit(uploadTaskRunnable);
        } else {
            UploadTaskRunnable uploadTaskRunnable = new UploadTaskRunnable(this);
            executor.submit(uploadTaskRunnable);

        }
    }

    /**
     * Sets recommended on each stored item whose installed flag applyUpdateResponse set; it runs
     * after the notification step.
     */
    private void markUpgradeNotified() {
        ArrayList games = RecordStore.getInstance(context).listItems();
        for (int i = 0; i < games.size(); i++) {
            AppItem item = (AppItem) games.get(i);
            if (item.installed) {
                item.recommended = true;
                RecordStore.getInstance(context).saveItem(item);
            }
        }
    }

    /**
     * Saves a type flag for every entry (100 for "game", 101 for "software", 201 for any other
     * type) but returns only the game entries.
     */
    public final ArrayList parseGameList(JSONObject rsp) throws JSONException {
        ArrayList dataList = new ArrayList();
        JSONArray dataArray = rsp.getJSONArray("data");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject gameObj = (JSONObject) dataArray.get(i);
            AppItem item = new AppItem();
            item.name = gameObj.getString("package");
            String type = gameObj.getString("type");
            if (type == null) {
                type = "";
            }
            if (type.equals("game")) {
                item.extra.status = 100;
                dataList.add(item);
            } else if (type.equals("software")) {
                item.extra.status = 101;
            } else {
                item.extra.status = 201;
            }
            RecordStore.getInstance(context).saveFlag(item);
        }
        return dataList;
    }

    /**
     * Starts CheckUpdateService's database and app checks, then queues a full update task here.
     */
    public final void startUpdateCheck() {
        Intent dbIntent = new Intent("check_databases_action");
        dbIntent.setClass(context, CheckUpdateService.class);
        context.startService(dbIntent);
        runUpdateTask(false, "");
    }

    /**
     * Ignores a null reply or an errno above 40000, and updates only packages that already have a
     * stored item.
     */
    public final void applyUpdateResponse(JSONObject rsp) throws JSONException {
        if (rsp == null) {
            return;
        }
        int errno = rsp.getInt("errno");
        if (errno > 40000) {
            return;
        }
        JSONArray dataArray = rsp.getJSONArray("data");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject updateObj = dataArray.getJSONObject(i);
            String pkg = updateObj.getString("program_name");
            AppItem item = RecordStore.getInstance(context).getItem(pkg);
            if (item != null) {
                item.detail.thumb = updateObj.getString("icon");
                item.detail.updateUrl = updateObj.getString("local_url");
                long filesize = updateObj.getLong("filesize");
                item.detail.updateAppSize = AppUtils.formatFileSize(filesize);
                item.detail.versionString = updateObj.getString("version");
                item.detail.minSdkVersion = updateObj.getInt("ver_start");
                item.detail.updateTime = updateObj.getLong("app_uptime");
                item.detail.downloadId = updateObj.getLong("down_id");
                item.detail.updateInfo = updateObj.getString("intro");
                item.detail.versionInt = updateObj.getInt("program_version");
                item.detail.serverId = updateObj.getLong("id");
                if (!TextUtils.isEmpty(item.detail.updateUrl)) {
                    AppItem appItem = app.getAppInfo(item.name);
                    // The local version comes from the cached app info, or is read again when the
                    // cache has none or a progress of 0 or less. For example, local 12 and server
                    // program_version 15 set installed, which marks a pending update; a local
                    // value of 15 or more clears installed and checked.
                    if (appItem == null || appItem.progress <= 0) {
                        appItem = AppUtils.getAppInfo(context, item.name);
                    }
                    if (appItem.progress >= item.detail.versionInt) {
                        item.installed = false;
                        item.checked = false;
                        Logger.info("tag", "tree this is 没有升级");
                    } else {
                        Logger.info("tag", "tree this is 可以升级:" + item.recommended);
                        item.installed = true;
                    }
                } else {
                    // An entry with no download URL never counts as an update.
                    Logger.info("tag", "tree this is 地址为空>>>>");
                    item.installed = false;
                    item.checked = false;
                }
                RecordStore.getInstance(context).saveItem(item);
            }
        }
        // Two separate queries: countPending decides between the broadcast and cancelling the
        // notification, and hasPendingItems decides the notification and markUpgradeNotified.
        int pendingCount = RecordStore.getInstance(context).countPending();
        boolean hasPending = RecordStore.getInstance(context).hasPendingItems();
        Logger.info("tag", "tree this is  update size:" + pendingCount + "  ===> isShow:" + hasPending);
        if (hasPending) {
            // The notification shows only while the settings' update-notice switch is on.
            if (com.pridelin.pridelin.util.AppUtils.isUpdateNoticeEnabled(context)) {
                com.pridelin.pridelin.util.AppUtils.showUpdateAvailableNotification(context, pendingCount);
            }
            markUpgradeNotified();
        }
        if (pendingCount > 0) {
            Logger.info("update", "tree this is====> 发送更新广播");
            Intent updateCountIntent = new Intent("check_update_done");
            context.sendBroadcast(updateCountIntent);
        } else {
            com.pridelin.pridelin.util.AppUtils.cancelUpdateNotification(context);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        app = MyApplication.getInstance();
        // A core and maximum size of 1 makes tasks run one at a time in submission order. With 100
        // tasks waiting, further submits throw RejectedExecutionException.
        executor = new ThreadPoolExecutor(1, 1, 50, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(100));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts the running task and discards queued ones.
        executor.shutdownNow();
    }

    @Override
    public int onStartCommand(Intent intent, int i, int j) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals(ACTION_DOWNLOAD_COUNT)) {
                DownloadRecordUploader uploader = new DownloadRecordUploader(this);
                executor.submit(uploader);
            } else if (action.equals(ACTION_CHECK_APP)) {
                LocalCheckRunnable checkRunnable = new LocalCheckRunnable(this);
                executor.submit(checkRunnable);
            } else if (action.equals(ACTION_CHECK_APP_BY_SINGLE)) {
                String pkg = intent.getStringExtra("package");
                LocalCheckRunnable checkRunnable = new LocalCheckRunnable(this, pkg);
                executor.submit(checkRunnable);
            } else if (action.equals(ACTION_CHECK_SINGLE_UPDATE_APP)) {
                String pkg = intent.getStringExtra("package");
                if (!TextUtils.isEmpty(pkg)) {
                    runUpdateTask(true, pkg);
                }
            }
        } else {
            // A start with no intent or no action stops the service.
            stopSelf();
        }
        return super.onStartCommand(intent, i, j);
    }

}
