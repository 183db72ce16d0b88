package com.pridelin.pridelin.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pridelin.pridelin.cache.DatabaseFileManager;
import com.pridelin.pridelin.cache.LocalDatabaseManager;
import com.pridelin.pridelin.member.VersionInfo;
import com.pridelin.pridelin.util2.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;

import backend.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateServiceTest {

	@Test
	public void onWifiReplacesTheBaseDatabaseAndChecksTheAppsOwnUpdate() throws Exception {
		BackEnd.start();
		Context app = RuntimeEnvironment.getApplication();
		ownBaseDatabase();
		network(true);
		start("check_databases_action");
		LocalDatabaseManager db = LocalDatabaseManager.getInstance(app);
		// Polls at most 200 times at 50 ms, about ten seconds, until both the database and the app
		// checks have saved their times. Each pass runs the pending main-looper work so that
		// asynchronous answers can arrive.
		for (int i = 0; i < 200 && (AppUtils.getDbTime(app) == 0 || AppUtils.getAppTime(app) == 0); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// the server's database (version 2) knows all the games and software of the data set
		assertEquals(2, db.getVersion());
		assertTrue(db.hasGame("com.example.landlord"));
		assertTrue(db.hasSoft("com.example.notes"));
		// the server's release is newer than the app's: kept, downloaded, and dropped since it isn't signed like the app
		VersionInfo saved = AppUtils.getUpdateInfo(app);
		assertEquals("1.1.0", saved.versionName);
		assertTrue(saved.url.endsWith(".apk"));
		assertFalse(new File(com.pridelin.pridelin.util.AppUtils.downloadDir + "update/1.1.0.apk").exists());
		// Every broadcast so far is checked: none of them may announce a finished app update.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertFalse("check_app_update_done".equals(sent.getAction()));
		}
	}

	@Test
	public void asksNothingOffWifiNorTwiceADay() throws Exception {
		BackEnd.start();
		Context app = RuntimeEnvironment.getApplication();
		ownBaseDatabase();
		// The first start happens off wifi, so it must fetch nothing.
		network(false);
		start("check_databases_action");
		network(true);
		// Both check times are set to one hour ago, so the second start, now on wifi, counts as a
		// repeat within the day and must also fetch nothing.
		AppUtils.saveDbTime(app, System.currentTimeMillis() - 3600 * 1000);
		AppUtils.saveAppTime(app, System.currentTimeMillis() - 3600 * 1000);
		start("check_databases_action");
		// A fixed wait of 30 × 50 ms, about 1.5 s. Success here is that nothing changes, so there
		// is no result to poll for.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Version 1 is the bundled database, unchanged; the first test shows the server's is 2.
		assertEquals(1, LocalDatabaseManager.getInstance(app).getVersion());
		assertEquals("", AppUtils.getUpdateInfo(app).url);
	}

	@Test
	public void downloadsTheSavedReleaseAndOffersItsInstall() throws Exception {
		BackEnd.start();
		Context app = RuntimeEnvironment.getApplication();
		VersionInfo info = new VersionInfo();
		info.versionName = "1.1.0";
		info.url = "http://android.portal.example/update/com.pridelin.pridelin-1.1.0.apk";
		AppUtils.saveUpdateInfo(app, info);
		// This action asks the service to download the release saved just above.
		start("com.pridelin.game.down.newversion.apk");
		File apk = new File(com.pridelin.pridelin.util.AppUtils.downloadDir + "update/1.1.0.apk");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification done = null;
		// Waits up to about ten seconds for one state: the update notification, keyed by the hash
		// of its tag, with a content intent carrying install_path, and the apk file on disk.
		for (int i = 0; i < 200 && done == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			Notification n = shadowOf(nm).getNotification("pridelin_app_update".hashCode());
			if (n != null && n.contentIntent != null && apk.exists()
					&& shadowOf(n.contentIntent).getSavedIntent().getStringExtra("install_path") != null) {
				done = n;
			}
		}
		assertNotNull(done);
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals("Install_Apk", install.getStringExtra("target"));
		assertEquals(apk.getPath(), install.getStringExtra("install_path"));
	}

	/**
	 * Sets dataDir after create() but before startCommand, so the command already works in the
	 * test's folder.
	 */
	static void start(String action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckUpdateService.class).setAction(action);
		ServiceController<CheckUpdateService> service = Robolectric.buildService(CheckUpdateService.class, intent).create();
		service.get().dataDir = dataDir();
		service.startCommand(0, 1);
	}

	/**
	 * Stands in for Environment.getDataDirectory() + "/data/", where the base database lives: under Robolectric that
	 * is the machine's own /data, shared by every test run; this test's files instead.
	 */
	static String dataDir() {
		return RuntimeEnvironment.getApplication().getCacheDir() + "/android-data/data/";
	}

	/** A base database of this test's own, copied from the bundled one at first use as on a new install. */
	static void ownBaseDatabase() throws Exception {
		// dbPath is a static field, so setting it through reflection affects every later
		// DatabaseFileManager use in this JVM.
		Field path = DatabaseFileManager.class.getDeclaredField("dbPath");
		path.setAccessible(true);
		path.set(null, dataDir());
		Field instance = LocalDatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Dropping the singleton makes the next getInstance build a new manager on the redirected
		// path.
		instance.set(null, null);
	}

	static void network(boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// The wifi slot is filled only on wifi, so a TYPE_WIFI lookup gives null on mobile, while
		// an active connection exists either way.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi ? info : null);
		shadowOf(cm).setActiveNetworkInfo(info);
	}
}
