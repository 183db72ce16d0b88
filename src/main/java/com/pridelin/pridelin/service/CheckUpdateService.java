/*
 * Background service that checks for two kinds of update and downloads them: a new build of this
 * app's APK and a replacement local database. onStartCommand works by action. On Wi-Fi it sends
 * daily server requests, or sends one when a force flag is set, to request listeners; the
 * re-download actions start an ApkCheckTask from the saved update info. handleAppUpdate and
 * handleDatabaseUpdate compare the server's VersionInfo with the installed app or database version
 * and fetch the file through downloadFile. downloadFile streams to a "_temp" file and renames it
 * only when the size matches. Every method reads the context field, so nothing works before
 * onCreate has set it.
 */
package com.pridelin.pridelin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.cache.LocalDatabaseManager;
import com.pridelin.pridelin.member.VersionInfo;
import com.pridelin.pridelin.util2.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class CheckUpdateService extends Service
{
    /**
     * Message.what value for every progress message that sendProgress posts.
     */
    private final int messageWhat = 0x222;

    /**
     * Base context captured in onCreate; null until then.
     */
    Context context;

    /**
     * Receives the progress messages; this service is passed to the handler when it is built.
     */
    Handler handler = new CheckUpdateHandler(this);

    public CheckUpdateService()
    {
    }

    /**
     * Posts a download percentage in arg1 and a path in obj to the handler; arg2 always carries
     * the fixed value 0x16. The path is an empty string while downloading and the finished file
     * path on the final message.
     */
    private void sendProgress(int progress, String path)
    {
        Message message = new Message();
        message.what = messageWhat;
        message.arg1 = progress;
        message.arg2 = 0x16;
        message.obj = path;
        handler.sendMessage(message);
    }

    /**
     * Acts when compareVersions puts the server version above the installed versionName and the
     * server gives a URL. It then makes sure a signature-checked APK of that version is on disk
     * and prompts installation. For server version "1.3" the target is downloadDir +
     * "update/1.3.apk". An APK already there with a higher version code is reused instead of
     * downloaded again. An APK whose signature does not match this app's is deleted, so a later
     * call downloads it afresh.
     */
    static void handleAppUpdate(CheckUpdateService service, VersionInfo versionInfo)
    {
        try
        {
            PackageInfo packageInfo = service.context.getPackageManager()
                    .getPackageInfo(service.context.getPackageName(), 0);
            if (packageInfo != null && versionInfo != null && !TextUtils.isEmpty(packageInfo.versionName)
                    && !TextUtils.isEmpty(packageInfo.versionName))
            {
                String versionName = packageInfo.versionName;
                if (AppUtils.compareVersions(versionInfo.versionName, versionName) > 0 && !TextUtils.isEmpty(versionInfo.url))
                {
                    // Saved before the download so the re-download actions in onStartCommand can
                    // restart it from the same info.
                    AppUtils.saveUpdateInfo(service.context, versionInfo);
                    String apkPath = new StringBuilder(String.valueOf(com.pridelin.pridelin.util.AppUtils.downloadDir)).append("update/")
                            .append(versionInfo.versionName).append(".apk").toString();
                    if (!service.isNewerApk(apkPath))
                    {
                        // Downloads with progress messages; the file must also exist afterwards,
                        // because downloadFile's result comes from the rename alone.
                        if (service.downloadFile(versionInfo.url, apkPath, true, true) && new File(apkPath).exists())
                        {
                            if (hasSameSignature(service.context, apkPath))
                            {
                                // Records the downloaded version and sends "check_app_update_done"
                                // before the installer is shown.
                                AppUtils.markUpdateDownloaded(service.context, versionInfo.versionName);
                                Intent intent = new Intent("check_app_update_done");
                                service.context.sendBroadcast(intent);
                                MyApplication.getInstance().promptInstall(apkPath);
                            } else
                            {
                                new File(apkPath).delete();
                            }
                        }
                    } else
                    {
                        // A newer apk is already downloaded
                        if (hasSameSignature(service.context, apkPath))
                        {
                            MyApplication.getInstance().promptInstall(apkPath);
                        } else
                        {
                            new File(apkPath).delete();
                        }
                        // In this branch the broadcast is sent whether or not the reused APK
                        // passed the signature check.
                        Intent intent = new Intent("check_app_update_done");
                        service.context.sendBroadcast(intent);
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
        }
    }

    /**
     * True only when the APK at apkPath declares this app's own package name and its signer set
     * equals the installed app's signer set. Comparing HashSets ignores order and duplicates. An
     * unreadable archive, no signatures or a failed lookup of the installed package all give
     * false.
     */
    public static boolean hasSameSignature(Context context, String apkPath)
    {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName))
        {
            return false;
        }
        try
        {
            Signature[] installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return installed != null && new HashSet<Signature>(Arrays.asList(installed))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        }
        catch (PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
            return false;
        }
    }

    /**
     * True when filePath exists and its APK version code is above the installed versionCode. If
     * the installed version cannot be read, -1 is used instead, so any version code of 0 or more
     * counts as newer.
     */
    final boolean isNewerApk(String filePath)
    {
        boolean flag = false;
        File file = new File(filePath);
        if (file.exists())
        {
            int downApkVersion = AppUtils.getApkVersionCode(context, filePath);
            int currentAppVersion;
            try
            {
                currentAppVersion = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode;
            }
            catch (PackageManager.NameNotFoundException namenotfoundexception)
            {
                namenotfoundexception.printStackTrace();
                currentAppVersion = -1;
            }
            if (downApkVersion > currentAppVersion)
            {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Replaces the local database when compareVersions puts the server's version above the current
     * integer database version. The file goes to dataDir + package name + separator + "base.temp".
     * versionName must parse as an integer here, or Integer.valueOf throws NumberFormatException.
     * The check time is saved whenever versionInfo is non-null, even if nothing was downloaded, so
     * the daily check in onStartCommand waits again.
     */
    static void handleDatabaseUpdate(CheckUpdateService service, VersionInfo versionInfo)
    {
        if (versionInfo != null)
        {
            int dbVersion = LocalDatabaseManager.getInstance(service.context).getVersion();
            if (AppUtils.compareVersions(versionInfo.versionName, String.valueOf(dbVersion)) > 0)
            {
                String tempPath = new StringBuilder(String.valueOf(service.dataDir))
                        .append(service.context.getPackageName())
                        .append(File.separatorChar).append("base.temp").toString();
                if (service.downloadFile(versionInfo.url, tempPath, false, false))
                {
                    LocalDatabaseManager.getInstance(service.context).updateDatabase(tempPath,
                            Integer.valueOf(versionInfo.versionName).intValue());
                }
            }
            AppUtils.saveDbTime(service.context, System.currentTimeMillis());
        }
    }

    /**
     * Runs an ApkCheckTask for versionInfo with the three flags passed through unchanged. On API
     * 11 and later it uses the shared thread pool, so it does not wait behind other AsyncTasks on
     * the default serial executor. downloadFile is synchronized, so two downloads in this service
     * still run one after the other.
     */
    public final void startDownload(VersionInfo versionInfo, boolean bool, boolean bool1, boolean bool2)
    {
        ApkCheckTask task = new ApkCheckTask(this,
                versionInfo, bool, bool1, bool2);
        if (Build.VERSION.SDK_INT >= 11)
        {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else
        {
            task.execute(new Void[0]);
        }
    }

    /**
     * Downloads url to path by writing path + "_temp" first. It renames that file to path only
     * when the byte count matches Content-Length, or when the length is unknown and reported as
     * negative. Returns false on a non-200 status, a size mismatch, a failed rename or an
     * IOException. isApk and isSendNotify must both be true to enable progress messages and, on
     * failure, deletion of the temp file and a failure notification. With either flag false, a
     * mismatched temp file stays on disk.
     */
    public final synchronized boolean downloadFile(String url, String path, boolean isApk, boolean isSendNotify)
    {
        Logger.info("tag", "tree this is down apk:" + isApk + " url:" + url);
        String temp = (new StringBuilder()).append(path).append("_temp").toString();
        boolean isSuccess = false;
        BasicHttpParams params = new BasicHttpParams();
        // Five-second limit on connecting and on each socket read.
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        HttpClient httpClient = new DefaultHttpClient(params);
        com.pridelin.pridelin.util.AppUtils.applyWapProxy(context, httpClient);
        HttpGet httpGet = new HttpGet(url);
        try
        {
            HttpResponse response = httpClient.execute(httpGet);
            long sum = response.getEntity().getContentLength();
            int progress = -1;
            if (response.getStatusLine().getStatusCode() == 200)
            {
                InputStream inputStream = response.getEntity().getContent();
                FileOutputStream fos = null;
                try
                {
                File tempFile = new File(temp);
                // Creates missing parent directories, such as the update folder, before the file
                // is opened.
                tempFile.getParentFile().mkdirs();
                fos = new FileOutputStream(tempFile);
                byte buffer[] = new byte[1024];
                int downloaded = 0;
                int readed = 0;
                while ((readed = inputStream.read(buffer)) != -1)
                {
                    fos.write(buffer, 0, readed);
                    downloaded += readed;
                    if (isApk && isSendNotify)
                    {
                        // Report progress once every 25 chunks
                        progress++;
                        // Percentage of the total: for example, 51200 of 204800 bytes gives 25,
                        // and an unknown length gives 0. Multiplying by 100L keeps the product in
                        // long arithmetic.
                        int progress1 = sum > 0 ? (int) (downloaded * 100L / sum) : 0;
                        // progress starts at -1, so the first chunk reports and resets it to 0;
                        // after that every 25th chunk reports.
                        if (progress % 25 == 0)
                        {
                            progress = 0;
                            sendProgress(progress1, "");
                        }
                    }
                }
                } finally
                {
                    // The nested finally closes the input stream even if closing the file stream
                    // throws.
                    try
                    {
                        if (fos != null)
                        {
                            fos.close();
                        }
                    } finally
                    {
                        inputStream.close();
                    }
                }
                File file1 = new File(temp);
                // The size must match before the rename, so a truncated transfer never replaces
                // the file at path.
                if (sum < 0 || file1.length() == sum)
                {
                    isSuccess = file1.renameTo(new File(path));
                    if (isApk && isSendNotify)
                    {
                        // The final message carries 100 and the finished path.
                        sendProgress(100, path);
                    }
                    return isSuccess;
                } else
                {
                    Logger.error("tag", "tree this is 下载失败:file size" + new File(path).length() + " total:" + sum);
                    isSuccess = false;
                    if (isApk && isSendNotify)
                    {
                        File file = new File(temp);
                        if (file.exists())
                        {
                            file.delete();
                        }
                        com.pridelin.pridelin.util.AppUtils.showInstallNotification(context, -1, "");
                    }
                    return isSuccess;
                }
            }
        } catch (IOException ioexception)
        {
            ioexception.printStackTrace();
            isSuccess = false;
            if (isApk && isSendNotify)
            {
                File file2 = new File(temp);
                if (file2.exists())
                {
                    file2.delete();
                }
                com.pridelin.pridelin.util.AppUtils.showInstallNotification(context, -1, "");
            }
        }
        return isSuccess;
    }

    /**
     * Data directory path with "/data/" appended; handleDatabaseUpdate adds the package name to it
     * to place the temporary database file.
     */
    String dataDir = new StringBuilder(String.valueOf(Environment.getDataDirectory()
        .getAbsolutePath())).append("/data/").toString();



    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Must be set before any other method runs, since all of them read context.
        context = getBaseContext();
    }

    /**
     * Works by action and returns START_NOT_STICKY, so a killed service is not restarted with a
     * null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int i, int j)
    {
        if (intent != null && intent.getAction() != null)
        {
            String action = intent.getAction();
            if (action.equals("check_databases_action"))
            {
                Logger.info("tag", "tree this is check db is update");
                // The database check runs on Wi-Fi when isOneDayPassed reports a day since the
                // check time that handleDatabaseUpdate saves.
                if (com.pridelin.pridelin.util.AppUtils.isWifiConnected(context))
                {
                    long cur = System.currentTimeMillis();
                    long last = AppUtils.getDbTime(context);
                    boolean oneDayPassed = AppUtils.isOneDayPassed(cur, last);
                    if (oneDayPassed)
                    {
                        com.pridelin.pridelin.util.AppUtils.sendRequest(context, com.pridelin.pridelin.util.AppUtils.gameSqliteUrl,
                                new CheckUpdateXmlListener(this));
                    }
                }
                // The app check uses its own saved time and also runs whenever the force-update
                // flag is set, however little time has passed.
                if (com.pridelin.pridelin.util.AppUtils.isWifiConnected(context))
                {
                    long cur = System.currentTimeMillis();
                    long last = AppUtils.getAppTime(context);
                    boolean oneDayPassed = AppUtils.isOneDayPassed(cur, last) ||
                            AppUtils.getForceUpdate(context);
                    if (oneDayPassed)
                    {
                        com.pridelin.pridelin.util.AppUtils.sendRequest(context, com.pridelin.pridelin.util.AppUtils.updateXmlUrl,
                                new CheckUpdateForceListener(this));
                    }
                }
            }
            else if (action.equals("com.pridelin.pridelin.redown.action"))
            {
                // Both re-download actions restart the APK download from the update info saved by
                // handleAppUpdate, with all three flags on.
                VersionInfo versionInfo = AppUtils.getUpdateInfo(context);
                if (versionInfo != null && !TextUtils.isEmpty(versionInfo.url))
                {
                    startDownload(versionInfo, true, true, true);
                }
            } else if (action.equals("com.pridelin.game.down.newversion.apk")) {
                VersionInfo versionInfo = AppUtils.getUpdateInfo(context);
                if (versionInfo != null && !TextUtils.isEmpty(versionInfo.url)){
                    startDownload(versionInfo, true, true,true);
                }
            }
        }
        return Service.START_NOT_STICKY;
    }
}
