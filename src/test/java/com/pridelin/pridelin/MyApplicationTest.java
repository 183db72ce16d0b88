/*
 * Checks three parts of MyApplication's shared state: the download-task map, the installed-app
 * cache and resumeDownloads. The map merges tasks saved through RecordStore with tasks added in
 * memory before its first read. The cache keeps user packages and leaves out system ones.
 * resumeDownloads restarts tasks or fails them depending on the network. Each test takes the
 * Robolectric application, so whatever RecordStore, the shadow package manager and the shadow
 * connectivity manager hold is what the application reads when these methods run.
 */
package com.pridelin.pridelin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.download.task.TaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void holdsTheDownloadTasksOfRecordStoreAndTheInstalledUserApps() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		TaskInfo task = new TaskInfo();
		task.url = "http://api.portal.example/down/5101.apk";
		task.title = "星际远征";
		task.status = 3;
		RecordStore.getInstance(app).saveDownload(task);

		// The version code passed here comes back as the cached AppItem's progress, which the
		// assertion on 142 below reads.
		DownloadHost.install("com.example.fruitmatch", null, null, 142, "/data/app/fruitmatch.apk");
		PackageInfo system = new PackageInfo();
		system.packageName = "com.example.systemapp";
		system.applicationInfo = new ApplicationInfo();
		system.applicationInfo.packageName = system.packageName;
		// FLAG_SYSTEM is the only difference from the first package, and it is what makes
		// getAppInfo return null for this one.
		system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(app.getPackageManager()).installPackage(system);

		// a download queued before the list is first read joins the stored ones
		TaskInfo queued = new TaskInfo();
		queued.url = "http://api.portal.example/down/5102.apk";
		app.addDownloadTask(queued);
		// The map is keyed by url; the saved task comes back with its stored title and status even
		// though another task was added before the first read.
		TaskInfo loaded = (TaskInfo) app.getDownloadTasks().get(task.url);
		assertEquals("星际远征", loaded.title);
		assertEquals(3, loaded.status);
		// Fills the cache first, since getAppInfo below reads from it.
		app.getAppInfoCache();
		assertEquals(142, app.getAppInfo("com.example.fruitmatch").progress);
		assertNull(app.getAppInfo("com.example.systemapp"));
	}

	@Test
	public void resumeDownloadsRestartsRunningTasksOnWifiAndMarksThemFailedOffline() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		TaskInfo running = task(app, "http://c.content.example/apk/1.apk", 2);
		TaskInfo done = task(app, "http://c.content.example/apk/2.apk", 7);

		// With no Wi-Fi info and no active network nothing is restarted: the status 2 task is
		// moved to 5 with error code 10036, and the status 7 task is left as it was.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, app.resumeDownloads());
		assertEquals(5, running.status);
		assertEquals(10036, running.state.errorCode);
		assertEquals(7, done.status);

		// Set back to 2 so that the same task is picked again once Wi-Fi is connected.
		running.status = 2;
		DownloadHost.connectWifi();
		// One task restarted: its status becomes 1 and exactly one service intent is started, type
		// 6 with its url; the null read after it shows there is no second one.
		assertEquals(1, app.resumeDownloads());
		assertEquals(1, running.status);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(6, service.getIntExtra("type", 0));
		assertEquals(running.url, service.getStringExtra("url"));
		assertNull(shadowOf(app).getNextStartedService());
	}

	private static TaskInfo task(MyApplication app, String url, int status) {
		TaskInfo task = new TaskInfo();
		task.url = url;
		task.status = status;
		app.addDownloadTask(task);
		return task;
	}
}
