/*
 * Static helpers for the app: download and update notifications, endpoint URLs, saved settings,
 * network checks, and small UI and HTTP calls. A download notification starts from the builder
 * that buildDownloadNotification returns. updateDownloadNotification then refreshes it, using
 * getProgressPercent for the percentage and posting under the hash of the download URL.
 * showDownloadFinishedNotification and cancelNotification use that same id, so they replace or
 * remove it. Self-update notices share the hash of "pridelin_app_update", and the update-available
 * notice uses the hash of "pridelin". The URL fields are filled by a static block that must run
 * after isRelease is set, and every settings method uses one "settings" preferences file.
 */
package com.pridelin.pridelin.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volley.Response;
import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.service.CheckUpdateService;
import com.pridelin.pridelin.util2.DataCallback;
import com.pridelin.pridelin.util2.ImageRequestManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public final class AppUtils {

    /**
     * Returns the downloaded bytes as a whole percentage of fileSize, cut toward zero: 512 of 2048
     * bytes gives 0.25, so 25, and 2047 of 2048 gives 99. A null info or a zero fileSize returns 0
     * rather than dividing by zero.
     */
    public static int getProgressPercent(TaskInfo info) {
        if (info != null && info.fileSize != 0) {
            // The 1.0d factor makes the division floating-point whatever the field types are, so a
            // partial download is not reduced to 0 before it is scaled by 100.
            double percent = 1.0d * info.downloadedBytes / info.fileSize;
            return (int) (percent * 100d);
        } else {
            return 0;
        }

    }

    /**
     * Builds the ongoing, non-dismissable base for a running download, whose tap opens
     * MainActivity with target "down_manager". Nothing is posted here: the caller keeps the
     * builder and passes it to updateDownloadNotification on each refresh.
     */
    public static NotificationCompat.Builder buildDownloadNotification(Context context, TaskInfo info) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("target", "down_manager");
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
        // reused and its extras are replaced by these.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(info.title).setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher).setContentIntent(pendingIntent)
                .setLargeIcon(largeIcon).setTicker(null).setAutoCancel(false).setOngoing(true);

        return builder;
    }

    /**
     * Makes a network request on the calling thread and returns the raw Last-Modified header, or
     * null when the server sends none. Connect and read each time out after 5 seconds, and an
     * IOException reaches the caller.
     */
    public static String getLastModified(String url) throws IOException {
        URL uri = new URL(url);
        HttpURLConnection con = (HttpURLConnection) uri.openConnection();
        HttpURLConnection.setFollowRedirects(false);
        con.setConnectTimeout(5 * 1000);
        con.setReadTimeout(5 * 1000);
        try {
            // getHeaderField opens the connection implicitly, so the request is sent here. The
            // finally block disconnects whether the read returns or throws.
            return con.getHeaderField("Last-Modified");
        } finally {
            con.disconnect();
        }
    }

    /**
     * Posts the self-update download progress under the hash of "pridelin_app_update", so each
     * call replaces the last one and showInstallNotification later replaces it as well. pr is a
     * percentage; at 100 or more the layout swaps the bar for the "下载完成" text.
     */
    public static void showUpdateProgressNotification(Context context, int pr) {
        NotificationCompat.Builder builder = createBaseNotificationBuilder(context);
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.notification_update);
        views.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        views.setTextViewText(R.id.name, "乐玩手游更新");

        Notification notification = builder.build();
        if (pr >= 100) {
            views.setProgressBar(R.id.progress_bar, 0, 0, false);
            views.setViewVisibility(R.id.progress_bar, View.GONE);
            views.setViewVisibility(R.id.progress_text, View.VISIBLE);
            views.setTextViewText(R.id.progress_text, "下载完成");
            notification.contentView = views;
        } else {
            views.setViewVisibility(R.id.progress_text, View.GONE);
            // The bar has a maximum of 100, shows progress pr and is not indeterminate, so pr 40
            // fills 40 of 100.
            views.setProgressBar(R.id.progress_bar, 100, pr, false);
            views.setViewVisibility(R.id.progress_bar, View.VISIBLE);

            builder.setContent(views).setContentIntent(createMainPendingIntent(context))
                    .setTicker("正在下载...");

            notification.contentView = views;
        }

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify("pridelin_app_update".hashCode(), notification);
    }

    /**
     * Replaces the update progress notice, because it uses the same "pridelin_app_update" hash id.
     * type 0 opens MainActivity to install the file at path; any other type starts
     * CheckUpdateService with the re-download action. type -1 also makes the notice non-clearable,
     * while every other type cancels it on tap.
     */
    public static void showInstallNotification(Context context, int type, String path) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = R.drawable.ic_stat_notify;

        Notification notification = new Notification(icon, null, System.currentTimeMillis());
        if (type == -1) {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        } else {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        notification.defaults = Notification.DEFAULT_LIGHTS;

        String titleP = context.getResources().getString(R.string.notice_title);
        String textP = null;
        PendingIntent pendingIntent = null;
        if (type == 0) {
            textP = context.getResources().getString(R.string.notice_text);
            Intent i = new Intent(context, MainActivity.class);
            i.putExtra("target", "Install_Apk");
            i.putExtra("install_path", path);
            pendingIntent = PendingIntent.getActivity(context, 0, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent i = new Intent(context, CheckUpdateService.class);
            i.setAction("com.pridelin.pridelin.redown.action");
            i.putExtra("target", "re_download");
            textP = context.getResources().getString(R.string.notice_text_2);
            pendingIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        notification.setLatestEventInfo(context, titleP, textP, pendingIntent);

        nm.notify("pridelin_app_update".hashCode(), notification);
    }

    /**
     * Builds from the builder made by buildDownloadNotification and posts under the hash of
     * info.url, replacing the earlier state of the same download. At 100 percent or more it shows
     * "下载完成" whatever the status. Below that, status 2 shows the bar, 3 shows "暂停", 4 shows
     * "下载完成", 5 shows the error string, and any other value shows "等待WI-FI连接". Unlike
     * getProgressPercent, this method needs info and info.url to be non-null.
     */
    @SuppressLint("NewApi")
    public static void updateDownloadNotification(Context context, NotificationCompat.Builder builder, TaskInfo info) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.notification_update);
        views.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        views.setTextViewText(R.id.name, info.title);

        int pr = getProgressPercent(info);
        Notification notification = builder.build();
        // For example, 2048 of 2048 bytes gives 100, so this branch runs even while status is
        // still 2.
        if (pr >= 100) {
            views.setProgressBar(R.id.progress_bar, 0, 0, false);
            views.setViewVisibility(R.id.progress_bar, View.GONE);
            views.setViewVisibility(R.id.progress_text, View.VISIBLE);
            views.setTextViewText(R.id.progress_text, "下载完成");
            notification.contentView = views;
        } else {
            // progress_bar and progress_text share the notification_update layout, so each branch
            // hides one of them and shows the other.
            switch (info.status) {
                case 2: {
                    views.setViewVisibility(R.id.progress_text, View.GONE);
                    views.setProgressBar(R.id.progress_bar, 100, pr, false);
                    views.setViewVisibility(R.id.progress_bar, View.VISIBLE);

                    builder.setContent(views).setContentIntent(createMainPendingIntent(context))
                            .setTicker(info.title);

                    notification.contentView = views;
                }
                    break;
                case 3:
                    views.setProgressBar(R.id.progress_bar, 0, 0, false);
                    views.setViewVisibility(R.id.progress_bar, View.GONE);
                    views.setViewVisibility(R.id.progress_text, View.VISIBLE);
                    views.setTextViewText(R.id.progress_text, "暂停");

                    builder.setContent(views).setContentIntent(createMainPendingIntent(context))
                            .setTicker(info.title);

                    notification.contentView = views;
                    break;
                case 4:
                    views.setProgressBar(R.id.progress_bar, 0, 0, false);
                    views.setViewVisibility(R.id.progress_bar, View.GONE);
                    views.setViewVisibility(R.id.progress_text, View.VISIBLE);
                    views.setTextViewText(R.id.progress_text, "下载完成");

                    builder.setContent(views).setContentIntent(createMainPendingIntent(context))
                            .setTicker(info.title);

                    notification.contentView = views;
                    break;
                case 5:
                    views.setProgressBar(R.id.progress_bar, 0, 0, false);
                    views.setViewVisibility(R.id.progress_bar, View.GONE);
                    views.setViewVisibility(R.id.progress_text, View.VISIBLE);
                    views.setTextViewText(R.id.progress_text, context.getString(R.string.error));

                    builder.setContent(views).setContentIntent(createMainPendingIntent(context))
                            .setTicker(info.title);

                    notification.contentView = views;
                    break;
                default:
                    views.setProgressBar(R.id.progress_bar, 0, 0, false);
                    views.setViewVisibility(R.id.progress_bar, View.GONE);
                    views.setViewVisibility(R.id.progress_text, View.VISIBLE);
                    views.setTextViewText(R.id.progress_text, "等待WI-FI连接");

                    builder.setContent(views).setContentIntent(createMainPendingIntent(context))
                            .setTicker(info.title);

                    notification.contentView = views;
                    break;
            }
        }

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Keying by the URL hash gives one notification per download; cancelNotification and
        // showDownloadFinishedNotification depend on the same key.
        nm.notify(info.url.hashCode(), notification);
    }

    /**
     * Runs ShowKeyboardTask once, about 300 ms after the call, on the background thread of a new
     * Timer rather than on the caller's thread.
     */
    public static void showKeyboardDelayed(Context context, View requestFocusView) {
        final Timer timer = new Timer();
        final TimerTask task = new ShowKeyboardTask(context, requestFocusView);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // Cancelling in finally ends the Timer's thread after its single run, even
                    // when showing the keyboard throws.
                    timer.cancel();
                }
            }
        }, 300);
    }

    /**
     * 显示新应用下载完毕的提示
     */
    public static void showDownloadFinishedNotification(Context context, TaskInfo info,
                                                        int messageId, boolean showDown) {
        // Replaces the running download notice (same info.url hash id) with a dismissable one
        // whose text is the string resource messageId. When showDown is true a tap opens the
        // download manager; otherwise it opens MainActivity to install the APK expected under
        // downloadDir.
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent;
        if (showDown) {
            Intent i = new Intent(context, MainActivity.class);
            i.putExtra("target", "down_manager");
            pendingIntent = PendingIntent.getActivity(context, 0, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent i = new Intent(context, MainActivity.class);
            i.putExtra("target", "Install_Apk");
            // The file is expected at downloadDir + title + ".apk". For a title "Foo" that is
            // ".../pridelin/Foo.apk".
            i.putExtra("install_path", downloadDir + info.title + ".apk");
            // Using the URL hash as the request code keeps one PendingIntent per download. Extras
            // are not part of intent matching, so a shared code with FLAG_UPDATE_CURRENT would
            // rewrite install_path on earlier finished-download notices.
            pendingIntent = PendingIntent.getActivity(context, info.url.hashCode(), i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(info.title)
                .setContentText(context.getResources().getString(messageId))
                .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent).setLargeIcon(largeIcon).setTicker(null)
                .setAutoCancel(true).setOngoing(false);

        // From API level 20 on, icon_notification replaces the launcher bitmap as the large icon.
        if (Build.VERSION.SDK_INT >= 20) {
            Bitmap prominent = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.icon_notification);
            builder.setLargeIcon(prominent);
        }

        nm.notify(info.url.hashCode(), builder.build());
    }

    /**
     * Passes searchHotUrl and the listener to ImageRequestManager.addCachedRequest; the result is
     * handled only through the listener.
     */
    public static void requestSearchHot(final Context context, ResponseListener listener) {
        ImageRequestManager.getInstance(context).addCachedRequest(AppUtils.searchHotUrl,
                listener);
    }

    /**
     * Removes the notice posted for this download URL. A null or empty url is only logged, since
     * no hash can be taken from it.
     */
    public static void cancelNotification(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.log("Error", "tree this is url is null");
        } else {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(url.hashCode());
        }
    }

    /**
     * 发送请求
     */
    public static void sendRequest(Context context, String url, Response.Listener callback) {
        // Passes null as the third argument of addStringRequest, and the callback is a raw
        // Response.Listener.
        ImageRequestManager.getInstance(context).addStringRequest(url, callback, null);
    }

    /**
     * Sends userApps as the single parameter "apps" to apiBase plus "game/update". apiBase is read
     * at call time, so changing it later affects this request.
     */
    public static void requestGameUpdate(final Context context, String userApps,
                                         DataCallback callback) {
        String url = AppUtils.apiBase + "game/update";
        Map<String, String> params = new HashMap<String, String>();
        params.put("apps", userApps);
        ImageRequestManager.getInstance(context).addHeaderRequest(url, params, callback);
    }

    public static void shareText(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            // Any exception from starting the chooser, such as no app handling ACTION_SEND, shows
            // the "没有找到分享软件" toast instead of reaching the caller.
            context.startActivity(Intent.createChooser(intent, "更多分享"));
        } catch (Exception e) {
            Toast.makeText(context, "没有找到分享软件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends feedback to postServiceUrl, with contact under the key "uri" next to content and
     * title.
     */
    public static void postFeedback(Context context, String content, String title, String contact,
                                    DataCallback callback) {
        String url = AppUtils.postServiceUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uri", contact);
        params.put("content", content);
        params.put("title", title);
        ImageRequestManager.getInstance(context).addHeaderRequest(url, params, callback);
    }

    /**
     * Joins each item's trimmed name with a ";" after every one, so " Foo " and "Bar" give
     * "Foo;Bar;" and an empty list gives "". A null name throws NullPointerException.
     */
    public static void requestGameCheck(final Context context, ArrayList<AppItem> appItems,
                                        DataCallback callback) {
        String url = AppUtils.apiBase + "game/check";

        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < appItems.size(); i++) {
            AppItem item = appItems.get(i);
            sb.append(item.name.trim());
            sb.append(";");
        }
        String apps = sb.toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("apps", apps);

        ImageRequestManager.getInstance(context).addHeaderRequest(url, params, callback);
    }

    /**
     * The static block below reads this to choose release or dev hosts. This block must stay above
     * it, because static initializers run in textual order and isRelease would otherwise still be
     * false when the URLs are built.
     */
    private static boolean isRelease;
    static {
        AppUtils.isRelease = true;
    }

    /**
     * Every URL field is assigned in the static block further down. The non-final ones can be
     * reassigned later, but the URLs already derived from them keep the value they had at class
     * load.
     */
    public static String apiBase;
    public static String serviceBase;
    public static final String myBase;
    public static final String searchBase;
    public static String gameIndexUrl;
    public static String gameHotUrl;
    public static String subjectIndexUrl;
    public static String gameRankUrl;
    public static String gameContentUrl;
    public static String subjectContentUrl;
    public static String newsCuriosityUrl;
    public static String newsIndexUrl;
    public static String newsChoiceUrl;
    public static String newsReviewUrl;
    public static String appDownStatUrl;
    public static String paginatorUrl;
    public static String findPwdUrl;
    public static String regUrl;
    public static String downStatPostUrl;
    public static String newsContentUrl;
    public static String gameSqliteUrl;
    public static String giftLibaoUrl;
    public static String giftLatestLibaoUrl;
    public static String servicePostUrl;
    /**
     * Ends with a separator, so a file name can be appended directly, as
     * showDownloadFinishedNotification does.
     */
    public static String downloadDir;
    public static String feedbackUrl;
    public static String searchHotAppUrl;
    public static String searchIndexUrl;
    public static String searchAppUrl;
    public static String searchStrategyUrl;
    public static String searchNewsUrl;
    public static String searchGiftUrl;
    public static String updateXmlUrl;
    /**
     * 通过openid获取用户信息
     */
    public static final String userInfoByOpenIdUrl;
    /**
     * 绑定账号
     */
    public static final String bindingUrl;
    public static final String servicePaginatorUrl;
    public static final String postServiceUrl;
    public static final String searchHotUrl;
    public static final String giftCollectUrl;
    /**
     * 验证登录是否有效
     */
    public static final String checkLoginUrl;
    /**
     * 获取游戏数量
     */
    public static final String gameCountUrl;

    static {
        // Only serviceBase, myBase and searchBase switch on isRelease; apiBase and feedbackUrl are
        // the same in both modes.
        AppUtils.apiBase = "http://api.portal.example/";
        AppUtils.serviceBase = (AppUtils.isRelease ? "http://c.content.example/"
                : "http://c.dev.content.example/");
        myBase = (AppUtils.isRelease ? "http://my.portal.example/" : "http://my.dev.portal.example/");
        searchBase = (AppUtils.isRelease ? "http://search.portal.example/"
                : "http://search.dev.portal.example/");
        AppUtils.gameIndexUrl = AppUtils.apiBase + "game/index";
        // Some templates keep bracketed placeholders such as [page] and [id], and others keep
        // String.format specifiers such as %1$d and %1$s; nothing in this class fills them in.
        AppUtils.gameHotUrl = AppUtils.apiBase + "game/hot/page/[page]";
        AppUtils.subjectIndexUrl = AppUtils.apiBase + "subject/index";
        AppUtils.gameRankUrl = AppUtils.apiBase + "game/rank/";
        AppUtils.gameContentUrl = AppUtils.apiBase + "game/content/id/[id]";
        AppUtils.subjectContentUrl = AppUtils.apiBase + "subject/content/id/[id]/page/[page]";
        AppUtils.newsCuriosityUrl = AppUtils.apiBase + "news/curiosity/page/%1$d";
        AppUtils.newsIndexUrl = AppUtils.apiBase + "news/index/page/%1$d";
        AppUtils.newsChoiceUrl = AppUtils.apiBase + "news/choice/page/%1$d";
        AppUtils.newsReviewUrl = AppUtils.apiBase + "news/review/page/%1$d";
        // appDownStatUrl and downStatPostUrl resolve to the same address; postDownloadStat reads
        // downStatPostUrl.
        AppUtils.appDownStatUrl = AppUtils.searchBase + "stat/appdown";
        AppUtils.paginatorUrl = AppUtils.serviceBase + "service/if/getpaginator";
        AppUtils.findPwdUrl = AppUtils.myBase + "pridelin/findpwd/";
        AppUtils.regUrl = AppUtils.myBase + "pridelin/reg/";
        AppUtils.downStatPostUrl = AppUtils.searchBase + "stat/appdown";
        AppUtils.newsContentUrl = AppUtils.apiBase + "news/content/archiveid/%1$s/";
        AppUtils.gameSqliteUrl = AppUtils.apiBase + "game/sqlite/";
        AppUtils.giftLibaoUrl = AppUtils.apiBase
                + "gift/list/type/libao/page/[page]/count/10";
        AppUtils.giftLatestLibaoUrl = AppUtils.apiBase
                + "gift/list/porder/latest/type/libao/page/[page]/count/10";
        AppUtils.servicePostUrl = AppUtils.serviceBase + "/service/if/post";
        // Computed once at class load as the external storage root, then "pridelin", then a
        // trailing separator, giving root/pridelin/.
        AppUtils.downloadDir = Environment.getExternalStorageDirectory() + File.separator
                + "pridelin" + File.separator;
        AppUtils.feedbackUrl = "http://android.portal.example/feedback/";
        AppUtils.searchHotAppUrl = AppUtils.apiBase + "search/hotapp/";
        AppUtils.searchIndexUrl = AppUtils.apiBase + "search/index/keyword/";
        AppUtils.searchAppUrl = AppUtils.apiBase + "search/app/keyword/";
        AppUtils.searchStrategyUrl = AppUtils.apiBase + "search/strategy/keyword/";
        AppUtils.searchNewsUrl = AppUtils.apiBase + "search/news/keyword/";
        AppUtils.searchGiftUrl = AppUtils.apiBase + "search/gift/keyword/";
        AppUtils.updateXmlUrl = AppUtils.apiBase + "update/android.xml";
        userInfoByOpenIdUrl = AppUtils.myBase + "/service/user/userinfobyopenid/";
        bindingUrl = AppUtils.myBase + "/service/user/binding2/";
        servicePaginatorUrl = AppUtils.serviceBase + "service/if/getpaginator";
        postServiceUrl = AppUtils.serviceBase + "service/if/post";
        searchHotUrl = AppUtils.apiBase + "search/hot";
        giftCollectUrl = AppUtils.apiBase + "gift/collect/";
        checkLoginUrl = AppUtils.myBase + "service/user/checkLogin2";
        gameCountUrl = AppUtils.apiBase + "/game/getcount";
    }

    /**
     * Keys that were never written default to true for wifi, install, delete and updateNotice, and
     * to false for one_key_install.
     */
    public static boolean isWifiOnly(Context context) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return sp.getBoolean("wifi", true);
    }

    public static void setWifiOnly(Context context, boolean b) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // commit writes on the calling thread before returning, and its success flag is ignored
        // here and in the other setters.
        sp.edit().putBoolean("wifi", b).commit();
    }

    public static boolean isAutoInstall(Context context) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return sp.getBoolean("install", true);
    }

    public static void setAutoInstall(Context context, boolean b) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        sp.edit().putBoolean("install", b).commit();
    }

    public static boolean isDeleteAfterInstall(Context context) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return sp.getBoolean("delete", true);
    }

    public static void setDeleteAfterInstall(Context context, boolean b) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        sp.edit().putBoolean("delete", b).commit();
    }

    public static boolean isUpdateNoticeEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return sp.getBoolean("updateNotice", true);
    }

    public static void setUpdateNoticeEnabled(Context context, boolean b) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        sp.edit().putBoolean("updateNotice", b).commit();
    }

    /**
     * Only ever stores true; no method in this class sets one_key_install back to false.
     */
    public static void setOneKeyInstall(Context context) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        sp.edit().putBoolean("one_key_install", true).commit();
    }

    public static boolean isOneKeyInstall(Context context) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return sp.getBoolean("one_key_install", false);
    }

    /**
     * Request code 1 with flags 0 returns an existing matching PendingIntent unchanged, extras
     * included. Each call here puts the same "down_manager" extra.
     */
    private static PendingIntent createMainPendingIntent(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("target", "down_manager");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, i, 0);
        return pendingIntent;
    }

    /**
     * Auto-cancelling, non-ongoing builder with default priority whose tap opens the download
     * manager. showUpdateProgressNotification builds on it and adds its own custom layout.
     */
    public static NotificationCompat.Builder createBaseNotificationBuilder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(createMainPendingIntent(context));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setSmallIcon(R.drawable.ic_launcher);
        return builder;
    }

    public static void cancelUpdateNotification(Context context) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Matches the "pridelin" id used by showUpdateAvailableNotification, not the
        // "pridelin_app_update" id.
        nm.cancel("pridelin".hashCode());
    }

    /**
     * Does nothing when count is 0 or below. Otherwise it posts a tap-dismissed notice under the
     * "pridelin" hash id, with count inserted as text into the ticker and title; a tap opens
     * MainActivity with target "find_update".
     */
    public static void showUpdateAvailableNotification(Context context, int count) {
        if (count > 0) {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            String tickerT = context.getResources().getString(R.string.notice_ticker,
                    String.valueOf(count));
            Notification notification = new Notification(R.drawable.ic_stat_notify, tickerT,
                    System.currentTimeMillis());
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.defaults = Notification.DEFAULT_LIGHTS;

            String titleP = context.getResources().getString(R.string.notice_title_new,
                    String.valueOf(count));
            String textP = context.getResources().getString(R.string.notice_text_update);
            Intent i = new Intent(context, MainActivity.class);
            i.putExtra("target", "find_update");
            // The id hash also serves as the request code, so this PendingIntent stays apart from
            // the code-0 and code-1 ones used elsewhere for MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, "pridelin".hashCode(), i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, titleP, textP, pendingIntent);

            nm.notify("pridelin".hashCode(), notification);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(Context context, View requestFocusView) {
        // Does nothing when the view is null or not attached to a window, because hiding the
        // keyboard needs the view's window token.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (requestFocusView != null && requestFocusView.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(requestFocusView.getWindowToken(), 0);
        }
    }

    /**
     * Makes a blocking form POST of downids=position and version=downLoadS to downStatPostUrl on
     * the calling thread, with 10-second connect and socket timeouts. The response is discarded
     * and any exception is only printed, so the caller never learns the outcome.
     */
    public static void postDownloadStat(final String position, final String downLoadS) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(AppUtils.downStatPostUrl);
        try {
            List<NameValuePair> lt = new ArrayList<NameValuePair>();
            lt.add(new BasicNameValuePair("downids", position));
            lt.add(new BasicNameValuePair("version", downLoadS));
            httpPost.setEntity(new UrlEncodedFormEntity(lt));
            httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
                    10 * 1000);
            httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 10 * 1000);
            httpClient.execute(httpPost);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A new client is created on each call, and shutting its connection manager in finally
            // releases its connections on success and on failure.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Returns true when date is null, empty, "0", or when either string fails the legacy
     * Date(String) parser, which throws IllegalArgumentException. Otherwise it returns whether
     * date falls strictly before reference, so equal dates give false.
     */
    public static boolean isDateBefore(String date, String reference) {
        boolean bool = true;
        try {
            if (!TextUtils.isEmpty(date) && !date.equals("0")) {
                bool = new Date(date).before(new Date(reference));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * Checks whether the active network is available, not whether it is connected. A null context
     * or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean b = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                b = info.isAvailable();
            }
        }
        return b;
    }

    public static boolean isWifiAvailable(Context context) {
        boolean b = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Looks only at the Wi-Fi network, active or not. isWifiConnected below differs only
            // in calling isConnected instead of isAvailable.
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                b = info.isAvailable();
            }
        }
        return b;
    }

    public static boolean isWifiConnected(Context context) {
        boolean b = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                b = info.isConnected();
            }
        }
        return b;
    }

    // WAP 接入点下走运营商代理
    public static void applyWapProxy(Context context, HttpClient httpClient) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conn.getActiveNetworkInfo();

        boolean flag = false;
        if (network != null && network.isAvailable()) {
            if (network.getExtraInfo() != null
                    && network.getExtraInfo().toLowerCase().contains("wap")) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }

        String ipAddr = "10.0.0.172";
        if (flag && ipAddr.trim().length() > 0) {
            HttpHost proxy = new HttpHost(ipAddr, 80);
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

}
