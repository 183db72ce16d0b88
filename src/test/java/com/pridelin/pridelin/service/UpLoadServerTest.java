package com.pridelin.pridelin.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.cache.LocalDatabaseManager;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackEnd;
import backend.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpLoadServerTest {
	private static final String[] PACKAGES = { "com.example.stargame", "com.example.browser", "com.example.landlord",
			"com.example.notes", "com.example.homebrew" };

	/** RecordStore outlives a test: leave none of these recorded to other tests. */
	@After
	public void forgetThePackages() {
		RecordStore store = RecordStore.getInstance(RuntimeEnvironment.getApplication());
		for (String pkg : PACKAGES) {
			store.deleteItem(pkg);
			store.deleteFlag(pkg);
		}
	}

	@Test
	public void classifiesTheInstalledAppsAndListsTheGamesUpdates() throws Exception {
		BackEnd.start();
		Context app = RuntimeEnvironment.getApplication();
		forgetThePackages();
		install("com.example.stargame", 200);   // a game of the bundled database, older than the server's 210
		install("com.example.browser", 10);     // software of the bundled database
		install("com.example.landlord", 510);   // a game the server knows, current
		install("com.example.notes", 3);        // software the server knows
		install("com.example.homebrew", 1);     // neither
		// Called once the packages are installed and before the service starts.
		MyApplication.getInstance().getAppInfoCache();
		// Points the database at this test's own copy, the same way CheckUpdateServiceTest does.
		CheckUpdateServiceTest.ownBaseDatabase();

		start(intent(UpLoadServer.ACTION_CHECK_APP));
		assertTrue(waitForBroadcast("check_update_done"));

		// the bundled database, a plain SQLite file, knows the first of them
		assertTrue(LocalDatabaseManager.getInstance(app).hasGame("com.example.stargame"));
		assertTrue(LocalDatabaseManager.getInstance(app).hasSoft("com.example.browser"));
		assertFalse(LocalDatabaseManager.getInstance(app).hasGame("com.example.landlord"));
		RecordStore store = RecordStore.getInstance(app);
		// The expected flags: 100 for the games, 101 for the software, 201 for a package neither
		// database knows.
		assertEquals(100, store.getFlagValue("com.example.stargame"));
		assertEquals(101, store.getFlagValue("com.example.browser"));
		assertEquals(100, store.getFlagValue("com.example.landlord"));
		assertEquals(101, store.getFlagValue("com.example.notes"));
		assertEquals(201, store.getFlagValue("com.example.homebrew"));
		List<String> games = new ArrayList<String>();
		// Only games become items: stargame and landlord are listed, and the software and unknown
		// packages are not.
		for (Object o : store.listItems()) {
			games.add(((AppItem) o).name);
		}
		assertTrue(games.contains("com.example.stargame") && games.contains("com.example.landlord"));
		assertFalse(games.contains("com.example.browser") || games.contains("com.example.notes") || games.contains("com.example.homebrew"));
		AppItem star = store.getItem("com.example.stargame");
		assertTrue(star.installed);
		// The item carries the server's newer release, 2.1.0 with code 210, against the installed
		// 200.
		assertEquals("2.1.0", star.detail.versionString);
		assertEquals(210, star.detail.versionInt);
		assertFalse(store.getItem("com.example.landlord").installed);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification("pridelin".hashCode()));
		boolean dbCheck = false;
		// Drains the started services to confirm that the app check also started the database
		// check.
		for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
				i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
			dbCheck |= "check_databases_action".equals(i.getAction());
		}
		assertTrue(dbCheck);
	}

	@Test
	public void noUpdateNotificationWhileTheSwitchIsOff() throws Exception {
		BackEnd.start();
		Context app = RuntimeEnvironment.getApplication();
		forgetThePackages();
		install("com.example.stargame", 200);
		MyApplication.getInstance().getAppInfoCache();
		CheckUpdateServiceTest.ownBaseDatabase();
		// With the switch off, the check still runs to its end broadcast but posts no
		// notification.
		AppUtils.setUpdateNoticeEnabled(app, false);

		start(intent(UpLoadServer.ACTION_CHECK_APP));
		assertTrue(waitForBroadcast("check_update_done"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification("pridelin".hashCode()));
	}

	@Test
	public void uploadsTheDownloadCountsAndClearsThem() throws Exception {
		BackEnd.start();
		Context app = RuntimeEnvironment.getApplication();
		// The server's count is read first because it may carry earlier counts, so the test checks
		// the increase and not an absolute value.
		int before = Service.downloads("103");
		TaskInfo task = new TaskInfo();
		task.iconUrl = "com.example.speedrace";
		task.idString = "103";
		task.totalSize = 5103;
		// Bumped twice for the same task, so the upload should add exactly 2.
		RecordStore.getInstance(app).bumpDownloadCount(task);
		RecordStore.getInstance(app).bumpDownloadCount(task);

		start(intent(UpLoadServer.ACTION_DOWNLOAD_COUNT));
		int after = before;
		for (int i = 0; i < 100 && after == before; i++) {
			Thread.sleep(50);
			after = Service.downloads("103");
		}
		assertEquals(before + 2, after);
		// Waits up to about two seconds for the uploaded rows to be cleared. As asserted, none
		// left reads as null, not as an empty list.
		for (int i = 0; i < 100 && RecordStore.getInstance(app).listDownloadRows() != null; i++) {
			Thread.sleep(20);
		}
		assertNull(RecordStore.getInstance(app).listDownloadRows());
	}

	private static Intent intent(String action) {
		return new Intent(RuntimeEnvironment.getApplication(), UpLoadServer.class).setAction(action);
	}

	static void start(Intent intent) {
		Robolectric.buildService(UpLoadServer.class, intent).create().startCommand(0, 1);
	}

	static void install(String pkg, int versionCode) {
		// Installs with no label, the version code's text as the version name, and an apk path
		// under /data/app/.
		DownloadHost.install(pkg, null, String.valueOf(versionCode), versionCode, "/data/app/" + pkg + ".apk");
	}

	/** Runs the main looper (Volley's answers) until the broadcast was sent, for at most ten seconds. */
	static boolean waitForBroadcast(String action) throws InterruptedException {
		// Each pass checks the broadcasts before sleeping, so a broadcast that was already sent
		// returns at once.
		for (int i = 0; i < 200; i++) {
			for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				if (action.equals(sent.getAction())) {
					return true;
				}
			}
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return false;
	}
}
