package com.pridelin.pridelin.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util.AppUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.util.ConcurrentModificationException;

import backend.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the download tests, as a rule: the back end, a mounted card with room, and the services
 * the app starts (Robolectric only records startService) run with the commands the app sent them.
 */
public final class DownloadHost extends ExternalResource {
	public final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	private ServiceController<DownloadService> service;
	private int starts;

	@Override
	protected void before() throws IOException {
		BackEnd.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		connectWifi();
		// the manager keeps the context of its first caller (another test's application)
		DownloadManager.getInstance(app).release();
		// a new user's empty queue (the record store outlives the tests' applications)
		for (Object task : RecordStore.getInstance(app).listDownloads()) {
			RecordStore.getInstance(app).deleteDownload(((TaskInfo) task).url);
		}
	}

	@Override
	protected void after() {
		DownloadManager.getInstance(app).release();
	}

	/** Connects Wi-Fi: the default device has it on but not connected, and the default setting downloads on Wi-Fi only. */
	public static void connectWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** A game as the lists give it, for one of stubs/data/games.json's downloads. */
	public static GameInfo game(long downId, String name, String pkg) {
		GameInfo game = new GameInfo();
		game.id = downId - 5000;
		game.downId = downId;
		game.gameName = name;
		game.packageName = pkg;
		game.address = "http://c.content.example/down/" + downId + ".apk";
		game.icon = "http://c.content.example/icon/" + game.id + ".png";
		return game;
	}

	/** Installs the package with the label, version and APK path given (null: none set) and returns it. */
	public static PackageInfo install(String pkg, String label, String versionName, int versionCode, String apk) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = versionName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.publicSourceDir = apk;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return info;
	}

	/** Queues the game's download as the lists do. */
	public TaskInfo queue(long downId, String name, String pkg) {
		TaskInfo task = TaskInfo.fromMemberInfo(game(downId, name, pkg));
		DownloadManager.getInstance(app).download(task);
		return task;
	}

	/** Hands the download service the commands that the app sent it (other services' stay unrun). */
	public void runStartedServices() {
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (DownloadService.class.getName().equals(i.getComponent().getClassName())) {
				start(i);
			}
		}
	}

	/** Runs the command without running the main looper after it (the controller's startCommand would), so the
	 * download's callbacks come only when the test lets them. */
	public void start(Intent command) {
		if (service == null) {
			service = Robolectric.buildService(DownloadService.class, command).create();
		}
		service.get().onStartCommand(command, 0, ++starts);
	}

	/** Lets the download run (its callbacks come on the main looper) until the task has the status. */
	public static void waitFor(TaskInfo task, int status) throws InterruptedException {
		for (int i = 0; i < 500 && task.status != status; i++) {
			Thread.sleep(40);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(status, task.status);
	}

	/**
	 * Waits, without running the main looper, until the download has begun its part on the card: past the name lookup,
	 * which this host (stubs/hosts) fails on a thread that a pause or stop interrupts, and then fails for 10 s more.
	 */
	public static void waitForPart(String title) throws InterruptedException {
		File part = new File(AppUtils.downloadDir + title + ".tmp");
		for (int i = 0; i < 500 && !part.exists(); i++) {
			Thread.sleep(20);
		}
		assertTrue(part.exists());
	}

	/** Waits, without running the main looper, until the worker has sent the broadcast of the type for url. */
	public void waitForBroadcast(String url, int type) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			try {
				for (Intent b : shadowOf(app).getBroadcastIntents()) {
					if ("com.pridelin.games.Download".equals(b.getAction()) && url.equals(b.getStringExtra("url"))
							&& b.getIntExtra("type", -1) == type) {
						return;
					}
				}
			} catch (ConcurrentModificationException e) {
				// the worker sent another meanwhile
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no broadcast of type " + type);
	}
}
