/*
 * A started service that downloads an update package over HTTP, reports progress and installs the
 * result. startUpgrade sends ACTION_UPGRADE with a download_url extra. onStartCommand then checks
 * the isDownloading flag, stores the application context and starts a DownloadThread when the
 * device has a network address. download writes the response to a file and reports status codes
 * through sendStatus to the handler. updateNotification needs the stored context and points the
 * notification's tap at a retry, at ACTION_INSTALL or at a broadcast. ACTION_INSTALL runs
 * installUpgrade and stops the service.
 */
package com.pridelin.pridelin.ctrl;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.service.CheckUpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class TestService extends Service {
	private Handler handler;

	/**
	 * Status codes carried as Message.what by sendStatus.
	 */
	final int statusFailed = -1;
	final int statusStarted = 0;
	final int statusProgress = 1;
	final int statusDone = 2;
	boolean installing = false;

	// set to false once a download has been started
	boolean isDownloading = true;

	/**
	 * Base path on external storage. installUpgrade appends ".apk" to this path, so the package
	 * path is the directory path plus ".apk", not a file inside the directory.
	 */
	public final static String appDirectory = Environment
			.getExternalStorageDirectory() + File.separator + "pridelin";

	/**
	 * Application context stored by onStartCommand before the download starts. updateNotification
	 * and download read it, so it must be set before they run.
	 */
	Context context;

	public TestService() {
		handler = new StatusHandler(this);
	}

	/**
	 * Returns the first non-loopback address, IPv4 or IPv6, found on any interface. It returns
	 * null when there is none or when enumeration throws. onStartCommand uses only whether the
	 * result is empty, as a network check.
	 */
	private static String getLocalIpAddress() {
		try {
			Enumeration en;
			for (en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}

			}
		} catch (SocketException ex) {
			DebugLog.log("welcome", ex.toString());
		}
		return null;
	}

	/**
	 * Queues the code on the handler, so download can report from any thread that calls it.
	 */
	private void sendStatus(int progress) {
		Message m = new Message();
		m.what = progress;
		handler.sendMessage(m);
	}

	public static void startUpgrade(Context context, String url) {
		Intent intent = new Intent();
		intent.setClass(context, TestService.class);
		intent.setAction(ACTION_UPGRADE);
		intent.putExtra("download_url", url);
		context.startService(intent);
	}

	/**
	 * A missing file shows a toast and returns without starting anything. FLAG_ACTIVITY_NEW_TASK
	 * is required when a service or application context starts an activity. Any exception from
	 * startActivity becomes a toast instead of a crash.
	 */
	public static void installApk(Context context, String fileSavePath) {
		Boolean isExists = new File(fileSavePath).exists();
		if (!isExists) {
			Toast.makeText(context, "安装文件不存在，请重新下载", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		Uri packageUri = Uri.fromFile(new File(fileSavePath));
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setDataAndType(packageUri,
				"application/vnd.android.package-archive");
		try {
			context.startActivity(install);
		} catch (Exception e) {
			Toast.makeText(context, "安装文件解析失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Installs the downloaded update. The file lies in shared storage: one not signed as this app
	 * is dropped, and installApk then asks for a new download.
	 */
	static void installUpgrade(Context context) {
		String saveFile = appDirectory + ".apk";
		if (!CheckUpdateService.hasSameSignature(context, saveFile)) {
			new File(saveFile).delete();
		}
		installApk(context, saveFile);
	}

	/**
	 * Binding is not supported; the service only runs through startService.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.log("star", "onCreate");
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int flag) {
		super.onStart(intent, flag);
	}

	/**
	 * Counters written by download: bytes received so far and the length reported by the server.
	 */
	int downloadedBytes;
	int fileSize;
	/**
	 * URL put into the retry intent when a download fails.
	 */
	String downloadUrl;
	long lastUpdateTime;

	/**
	 * Builds one of three notifications and posts each under the same fixed id, so every call
	 * replaces the previous one.
	 */
	final void updateNotification(int progress, boolean downloaderror,
			long when) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent();
		CharSequence contentTitle = getString(R.string.app_name);
		CharSequence contentText = contentTitle;
		PendingIntent contentIntent;
		CharSequence ticker = contentText;

		// On failure, tapping the notification starts this service again with ACTION_UPGRADE and
		// the same URL.
		if (downloaderror) {
			ticker = contentText + "下载失败";
			contentText = "下载失败，点击重试。";
			Intent intent = new Intent(ACTION_UPGRADE);
			intent.setClass(context, TestService.class);
			intent.putExtra("download_url", downloadUrl);
			contentIntent = PendingIntent.getService(context, 0, intent, 0);
		} else {
			// Only a progress of exactly 100 offers installation. Any other value shows a
			// percentage, for example "...42%".
			if (progress == 100) {
				ticker = contentText + "下载完成";
				contentText = "下载完成，点击安装程序。";
				Intent intent = new Intent(ACTION_INSTALL);
				intent.setClass(context, TestService.class);
				contentIntent = PendingIntent.getService(context, 0, intent, 0);
			} else {
				ticker = contentText + "正在更新";
				contentText = "正在更新中..." + progress + "%";
				contentIntent = PendingIntent.getBroadcast(context, 0,
						new Intent(TESTING_UPDATE_APP), 0);
			}
		}

		notificationIntent.setClass(context, MainActivity.class);
		NotificationCompat.Builder localbuialder = new NotificationCompat.Builder(
				context);
		localbuialder
				.setContentIntent(contentIntent)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(),
								android.R.drawable.stat_sys_download))
				.setTicker(ticker).setWhen(when).setAutoCancel(true)
				.setContentTitle(contentTitle).setContentText(contentText);

		notificationManager.notify(5645, localbuialder.build());
	}

	/**
	 * Action strings matched in onStartCommand. TESTING_UPDATE_APP is the broadcast action sent
	 * when the in-progress notification is tapped.
	 */
	final static String ACTION_UPGRADE = "action_upgrade_pridelin";
	final static String ACTION_INSTALL = "action_install_pridelin";
	final static String TESTING_UPDATE_APP = "3533";

	/**
	 * Both timeouts are 5000 ms. The method posts the starting notification, rejects a non-200
	 * status, a zero length or a null stream, then copies the body in 1024-byte chunks. It sends
	 * statusStarted, periodic statusProgress and finally statusDone, or statusFailed on any
	 * rejection or exception.
	 */
	public final void download(String url, String newFileName) {

		BasicHttpParams httpParams = new BasicHttpParams();
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient(httpParams);
		
		AppUtils.setupHttpClient(context, httpclient);
		
		updateNotification(0, false, System.currentTimeMillis());
		HttpGet get = new HttpGet(url);
		HttpResponse response;
		try {
			response = httpclient.execute(get);
			int sc = response.getStatusLine().getStatusCode();
			if (sc != 200) {
				sendStatus(statusFailed);
				return;
			}

			InputStream is;
			is = response.getEntity().getContent();
			// The length is cast to int and only a zero value is rejected here.
			fileSize = (int) (response.getEntity().getContentLength()); // 获取文件的大小
			if (fileSize == 0) {
				sendStatus(statusFailed);
				return;
			}

			if (is == null) {
				sendStatus(statusFailed);
				return;
			}

			// The finally block closes the file even when a read throws; that exception still
			// reaches the outer catch.
			FileOutputStream fos = new FileOutputStream(newFileName);
			try {
				int count = 0;
				byte[] buf = new byte[1024];
				downloadedBytes = 0;
				sendStatus(statusStarted);
				for (;;) {
					int numread = is.read(buf);
					if (numread == -1) {
						break;
					}
					fos.write(buf, 0, numread);
					downloadedBytes += numread;
					// 2 / 0.25 is 8.0, so progress is sent when count reaches 9, after every nine
					// reads of up to 1024 bytes, followed by a 100 ms pause.
					if (++count > 2 / 0.25) {
						count = 0;
						sendStatus(statusProgress);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			} finally {
				fos.close();
			}
			// Done is reported only after the file has been closed.
			sendStatus(statusDone);

			try {
				is.close();
			} catch (Exception ex) {
				DebugLog.log("tag", "error: " + ex.getMessage());
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			sendStatus(statusFailed);
		} catch (IOException e) {
			sendStatus(statusFailed);
			e.printStackTrace();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DebugLog.log("star", "onStartCommand");
		if (intent == null) {
			this.stopSelf();
			return START_STICKY_COMPATIBILITY;
		}
		String action = intent.getAction();
		DebugLog.log("star", "action" + action);

		if (ACTION_UPGRADE.equals(action)) {
			// Once a download has been started, isDownloading is false and further upgrade
			// requests are ignored.
			if (isDownloading == false) {
				DebugLog.log("star", "arleay downloadin");
				return START_STICKY_COMPATIBILITY;
			}
			isDownloading = false;

			DebugLog.log("star", "start downloding");

			// App下载执行
			context = this.getApplicationContext();
			// Without any non-loopback address, the download is not started and a failure is
			// reported.
			if (!TextUtils.isEmpty(getLocalIpAddress())) {
				new DownloadThread(this, intent).start();
			} else {
				sendStatus(statusFailed);
			}

		} else if (ACTION_INSTALL.equals(action)) {
			// The service stops right after handing the install intent to the system.
			installUpgrade(getApplicationContext());
			this.stopSelf();
		}
		return START_REDELIVER_INTENT;
	}
}
