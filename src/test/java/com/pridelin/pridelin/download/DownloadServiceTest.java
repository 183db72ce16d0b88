/*
 * Robolectric tests that drive the download service end to end through the DownloadHost rule. Each
 * test queues or restores a task, runs the services started so far, then polls until the task
 * reaches a status. It then checks the file on disk, the download broadcasts, the task's
 * notification and any activity started. A task's notification is looked up by its url's hash
 * code. Tests that take away storage or the network put it back before the last retry, so that
 * retry can finish.
 */
package com.pridelin.pridelin.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	@Rule
	public final DownloadHost host = new DownloadHost();
	/**
	 * Field initialisers run in order, so host is already built here and app is the rule's
	 * application.
	 */
	private final MyApplication app = host.app;

	@Test
	public void aQueuedGameDownloadsIntoTheDownloadFolderWithProgressBroadcastsAndNotifications() throws Exception {
		// Status 4 is the one every test waits for before reading a finished APK.
		TaskInfo task = host.queue(5114, "斗地主", "com.example.landlord");
		host.runStartedServices();
		DownloadHost.waitFor(task, 4);

		File apk = new File(AppUtils.downloadDir + "斗地主.apk");
		// the server's file for the game: a 1024th of its 15 MB, "com.example.landlord 5.1.0" lines
		assertEquals(15360, apk.length());
		// Each line "com.example.landlord 5.1.0\n" is 27 bytes, and 15360 = 27 × 568 + 24. So the
		// file is 568 whole lines and then the first 24 bytes of the next one, which is exactly
		// "com.example.landlord 5.1".
		assertEquals("com.example.landlord 5.1", read(apk).replace("com.example.landlord 5.1.0\n", ""));
		// These are the non-progress broadcast types for this url, in the order the shadow
		// recorded them.
		assertEquals("[6, 2, 1]", types(task.url, 0).toString());
		// A skip of -1 keeps every broadcast, so this checks that progress broadcasts (type 0, or
		// no type extra) were sent too.
		assertTrue(types(task.url, -1).contains(0));
		Notification done = notification(task);
		assertEquals("下载完成", done.extras.getString(Notification.EXTRA_TEXT));
		// The saved intent is what a tap on the finished notification would send.
		Intent tap = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals("Install_Apk", tap.getStringExtra("target"));
		assertEquals(apk.getPath(), tap.getStringExtra("install_path"));
		// auto-install (on by default) hands the APK to the installer a moment later
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		// Without the idle above, the delayed install would not have run and no activity would be
		// recorded yet.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void aPausedDownloadKeepsItsPartAndResumesFromIt() throws Exception {
		TaskInfo task = host.queue(5117, "坦克大战", "com.example.tankwar");
		host.runStartedServices();
		// The test waits for a type-2 broadcast and for the game's part, so the pause meets a
		// running download that has bytes on disk.
		host.waitForBroadcast(task.url, 2);
		DownloadHost.waitForPart("坦克大战");
		// the running download's notification: ongoing, a tap opens the manager
		Notification running = notification(task);
		assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("down_manager", shadowOf(running.contentIntent).getSavedIntent().getStringExtra("target"));
		DownloadManager.getInstance(app).pause(task);
		// The pause goes to the service as a command, so the started service has to run before the
		// status can change.
		host.runStartedServices();
		ShadowLooper.idleMainLooper();
		assertEquals(3, task.status);
		assertTrue(types(task.url, 0).contains(3));
		assertEquals("下载已暂停", notification(task).extras.getString(Notification.EXTRA_TEXT));
		// While paused, only the part exists. The APK name is used only for a finished file.
		assertFalse(new File(AppUtils.downloadDir + "坦克大战.apk").exists());

		DownloadManager.getInstance(app).retry(task);
		host.runStartedServices();
		DownloadHost.waitFor(task, 4);
		File apk = new File(AppUtils.downloadDir + "坦克大战.apk");
		// Each line is 26 bytes, and 20480 = 26 × 787 + 18, so the tail is the 18-byte
		// "com.example.tankwa". Any byte lost or repeated at the resume point would break this
		// pattern.
		assertEquals(20480, apk.length());
		// nothing lost or doubled at the joint: the game's line over and over
		assertEquals("com.example.tankwa", read(apk).replace("com.example.tankwar 3.0.0\n", ""));
	}

	@Test
	public void anUnfinishedDownloadRestartsWithTheServiceAndGetsOnlyTheMissingBytes() throws Exception {
		// a download cut when the app last ran: its record says downloading, its part is on the card
		TaskInfo task = TaskInfo.fromMemberInfo(DownloadHost.game(5121, "连连看", "com.example.linkup"));
		// The record is saved as mid-download (status 2), so the service treats it as unfinished
		// when it starts.
		task.status = 2;
		RecordStore.getInstance(app).saveDownload(task);
		new File(AppUtils.downloadDir).mkdirs();
		// The part is 4000 'x' bytes, unlike any server text, so the assertions below can see
		// where the local part ends.
		byte[] part = new byte[4000];
		Arrays.fill(part, (byte) 'x');
		Files.write(new File(AppUtils.downloadDir + "连连看.tmp").toPath(), part);

		// InitTask starts the service without a command; with no worker running it resumes the tasks
		Intent start = new Intent("com.pridelin.download.services.IDownloadService").setClass(app, DownloadService.class);
		host.start(start);
		host.runStartedServices();
		// Waiting is done on the task held by the application. The object built above was only
		// written to the store.
		task = app.getDownloadTask(task.url);
		DownloadHost.waitFor(task, 4);
		String apk = read(new File(AppUtils.downloadDir + "连连看.apk"));
		// The whole file is 10240 bytes. It is the 4000 local bytes plus 6240 fetched ones, not
		// 14240, so only the bytes after offset 4000 were requested.
		assertEquals(10240, apk.length());
		assertTrue(apk.startsWith(new String(part, StandardCharsets.UTF_8)));
		// The fetched bytes keep their offsets in the server file. 10240 = 25 × 409 + 15 with
		// 25-byte lines, so the file ends in the 15-byte "com.example.lin".
		assertTrue(apk.endsWith("1.0.3\ncom.example.lin"));
	}

	@Test
	public void aFailedOrCutDownloadIsMarkedAndCanBeRetried() throws Exception {
		// a download the server doesn't hold (404): failed, with no APK left
		TaskInfo gone = host.queue(9999, "未知", "com.example.unknown");
		host.runStartedServices();
		// This server has no file for id 9999, so the task ends at status 5.
		DownloadHost.waitFor(gone, 5);
		assertFalse(new File(AppUtils.downloadDir + "未知.apk").exists());

		// no room on the card: failed
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 0, 0);
		TaskInfo task = host.queue(5115, "密室逃脱", "com.example.escaperoom");
		host.runStartedServices();
		DownloadHost.waitFor(task, 5);
		// 10035 is the error code this test expects for the no-room case.
		assertEquals(10035, task.state.errorCode);
		// The stored record is looked up by package name here, not by url.
		assertEquals(5, RecordStore.getInstance(app).getDownload("com.example.escaperoom").status);
		assertEquals("下载失败", notification(task).extras.getString(Notification.EXTRA_TEXT));

		// the network goes before the download starts, MainActivity not in the foreground (its flag is static,
		// set by its onResume and onPause): stopped in the background
		Field foreground = MainActivity.class.getDeclaredField("foreground");
		foreground.setAccessible(true);
		// The field is static, so setBoolean takes a null target.
		foreground.setBoolean(null, false);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		DownloadManager.getInstance(app).retry(task);
		// The current network and Wi-Fi infos are saved here and restored after the failure is
		// checked.
		NetworkInfo network = connectivity().getActiveNetworkInfo();
		NetworkInfo wifi = connectivity().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		host.runStartedServices();
		DownloadHost.waitFor(task, 5);
		// 10036 is the code this test expects when the network is missing and the main screen is
		// in the background.
		assertEquals(10036, task.state.errorCode);
		assertEquals("下载已在后台停止", notification(task).extras.getString(Notification.EXTRA_TEXT));

		shadowOf(connectivity()).setActiveNetworkInfo(network);
		shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		DownloadManager.getInstance(app).retry(task);
		host.runStartedServices();
		DownloadHost.waitFor(task, 4);
		assertEquals(25600, new File(AppUtils.downloadDir + "密室逃脱.apk").length());
	}

	@Test
	public void offWifiTheWifiOnlySettingRefusesNewDownloadsAndStopsRunningOnes() throws Exception {
		ConnectivityManager cm = connectivity();
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		TaskInfo task = host.queue(5116, "愤怒的小鸟兵", "com.example.angrybirdie");
		// With no Wi-Fi info, queuing only shows the toast. No service starts and the task stays
		// at status 0.
		assertEquals("当前设置为仅WiFi下载", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(0, task.status);

		// With the setting off, the same task is accepted without Wi-Fi.
		AppUtils.setWifiOnly(app, false);
		DownloadManager.getInstance(app).download(task);
		host.runStartedServices();
		host.waitForBroadcast(task.url, 2);
		DownloadHost.waitForPart("愤怒的小鸟兵");
		// the setting is switched on again off Wi-Fi: the settings screen tells the service to stop all
		AppUtils.setWifiOnly(app, true);
		// Type 7 with the _is_net_faild flag is the stop-all command this test expects to fail the
		// running task.
		host.start(new Intent("com.pridelin.download.services.IDownloadService").setClass(app, DownloadService.class)
				.putExtra("type", 7).putExtra("_is_net_faild", true));
		ShadowLooper.idleMainLooper();
		assertEquals(5, task.status);
		assertFalse(new File(AppUtils.downloadDir + "愤怒的小鸟兵.apk").exists());

		// The setting is still on here, so the retry below depends on Wi-Fi info being present
		// again.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		DownloadManager.getInstance(app).retry(task);
		host.runStartedServices();
		DownloadHost.waitFor(task, 4);
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * The task's notification id is its url's hash code, the same one used for every update of
	 * that download.
	 */
	private Notification notification(TaskInfo task) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(task.url.hashCode());
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The types of the download broadcasts for url, but for those of type skip (0: the progress ones). */
	private List<Integer> types(String url, int skip) {
		List<Integer> types = new ArrayList<Integer>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.pridelin.games.Download".equals(i.getAction()) && url.equals(i.getStringExtra("url"))
					&& i.getIntExtra("type", 0) != skip) {
				types.add(i.getIntExtra("type", 0));
			}
		}
		return types;
	}
}
