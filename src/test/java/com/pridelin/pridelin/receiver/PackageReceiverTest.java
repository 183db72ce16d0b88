/*
 * Checks PackageReceiver together with PackageChangeService. For a package this app downloaded, an
 * install marks the download task and its RecordStore entry with status 7, removes the task's
 * notification and deletes the apk. It also records the game and sends the done and add
 * broadcasts. Removing the package resets the task to status 0, drops the record and the app info,
 * and sends the remove broadcast. A package not downloaded here is instead handed to
 * UpLoadServer's single-app check. runPackageChanges replays the service commands the receiver
 * queued, the way the host would run them.
 */
package com.pridelin.pridelin.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.service.PackageChangeService;
import com.pridelin.pridelin.service.UpLoadServer;
import com.pridelin.pridelin.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {
	@Rule
	public final DownloadHost host = new DownloadHost();
	/**
	 * Field initializers run in declaration order, so host is already built when its app is read
	 * here.
	 */
	private final MyApplication app = host.app;

	@Test
	public void anInstalledDownloadIsMarkedItsApkDeletedAndTheGameRecordedAndItsRemovalCleansUp() throws Exception {
		TaskInfo task = host.queue(5110, "疯狂射击", "com.example.crazyshoot");
		host.runStartedServices();
		// Waits until the task's status reaches 4, by which point the apk is expected on disk.
		DownloadHost.waitFor(task, 4);
		File apk = new File(AppUtils.downloadDir + "疯狂射击.apk");
		assertTrue(apk.exists());
		app.getAppInfoCache();

		DownloadHost.install("com.example.crazyshoot", null, "1.0", 0, "/data/app/com.example.crazyshoot.apk");
		// The receiver is registered for this intent, but onReceive is called directly so the test
		// controls when the change service runs.
		assertTrue(shadowOf(app).hasReceiverForIntent(added("com.example.crazyshoot")));
		new PackageReceiver().onReceive(app, added("com.example.crazyshoot"));
		runPackageChanges();
		TaskInfo installed = app.getDownloadTask(task.url);
		assertEquals(7, installed.status);
		assertEquals(7, RecordStore.getInstance(app).getDownload("com.example.crazyshoot").status);
		// The download notification is looked up by the id notification() derives from the task's
		// url.
		assertNull(notification(task));
		// delete-after-install is on by default
		assertFalse(apk.exists());
		assertTrue(RecordStore.getInstance(app).existsItem("com.example.crazyshoot"));
		assertEquals(100, app.getAppInfo("com.example.crazyshoot").extra.status);
		assertTrue(broadcasts().contains("com.pridelin.games.check.package.done com.example.crazyshoot"));
		assertTrue(broadcasts().contains("com.pridelin.game.app.add com.example.crazyshoot"));

		new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.crazyshoot")));
		runPackageChanges();
		assertEquals(0, app.getDownloadTask(task.url).status);
		assertFalse(RecordStore.getInstance(app).existsItem("com.example.crazyshoot"));
		assertNull(app.getAppInfo("com.example.crazyshoot"));
		assertTrue(broadcasts().contains("com.pridelin.game.app.remove com.example.crazyshoot"));
	}

	@Test
	public void aPackageNotDownloadedHereIsHandedToTheCheckForGames() {
		DownloadHost.install("com.example.othergame", null, "1.0", 0, "/data/app/com.example.othergame.apk");
		new PackageReceiver().onReceive(app, added("com.example.othergame"));
		Intent check = runPackageChanges();
		// The returned intent is the one the change service started, not the PackageChangeService
		// command itself.
		assertEquals(UpLoadServer.ACTION_CHECK_APP_BY_SINGLE, check.getAction());
		assertEquals("com.example.othergame", check.getStringExtra("package"));
		assertTrue(broadcasts().contains("com.pridelin.game.app.add com.example.othergame"));
		assertFalse(broadcasts().contains("com.pridelin.games.check.package.done com.example.othergame"));
	}

	private static Intent added(String pkg) {
		return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
	}

	/** Runs the package-change service with what the receiver sent it, as the host does; the other services' commands it returns. */
	private Intent runPackageChanges() {
		Intent other = null;
		List<Intent> changes = new ArrayList<Intent>();
		// Drains every queued service start. PackageChangeService commands are kept to be run, and
		// of all other commands only the last one is remembered.
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (PackageChangeService.class.getName().equals(i.getComponent().getClassName())) {
				changes.add(i);
			} else {
				other = i;
			}
		}
		for (Intent i : changes) {
			// Each command is run on a freshly created service with flags 0 and startId 1.
			Robolectric.buildService(PackageChangeService.class, i).create().startCommand(0, 1);
		}
		Intent next = shadowOf(app).getNextStartedService();
		// Prefers a service that the change service itself started, and falls back to the other
		// command seen earlier. It returns null when there is neither.
		return next != null ? next : other;
	}

	private List<String> broadcasts() {
		List<String> out = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Each broadcast becomes "action package". A broadcast without a package extra ends in
			// "null".
			out.add(i.getAction() + " " + i.getStringExtra("package"));
		}
		return out;
	}

	private Notification notification(TaskInfo task) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(task.url.hashCode());
	}
}
