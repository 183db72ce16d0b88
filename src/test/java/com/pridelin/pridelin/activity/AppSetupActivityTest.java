/*
 * Robolectric tests cover AppSetupActivity. Its four switches are stored and read back through
 * AppUtils, and turning wifi-only on while on mobile data pauses a running download through a
 * service intent. The two clear rows empty the image cache and SearchHistoryStore and then disable
 * themselves. The shortcut row broadcasts a launcher uninstall followed by an install. Work the
 * page does in AsyncTasks is awaited with waitForTasks. RecordStore is a singleton that outlives a
 * test, so the @After hook removes the recent games and the download saved here.
 */
package com.pridelin.pridelin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.cache.SearchHistoryStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.widget.AppWidgetActivity;
import com.pridelin.pridelin.widget.AppWidgetActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSetupActivityTest {

	/** RecordStore outlives a test: leave no recorded game or download to other tests. */
	@After
	public void forgetGamesAndDownloads() {
		AppWidgetActivityTest.noRecentGames();
		// This URL is the one the wifi test saves, so deleting it keeps that task out of the
		// download records other tests see.
		RecordStore.getInstance(RuntimeEnvironment.getApplication()).deleteDownload("http://c.content.example/down/7.apk");
	}

	@Test
	public void switchesAreKeptAcrossRestartsAndReadByTheDownloadCode() {
		// setup() runs create, start and resume, so the switches are already bound to their stored
		// values.
		ActivityController<AppSetupActivity> controller = Robolectric.buildActivity(AppSetupActivity.class).setup();
		AppSetupActivity activity = controller.get();
		// every switch is on at first
		assertTrue(((CheckBox) activity.findViewById(R.id.wifi_edit_checkbox)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.auto_install_edit_checkbox)).isChecked());
		// Clicks go to the rows, not the check boxes. Each row click flips its box and the stored
		// value behind it.
		activity.findViewById(R.id.wifi_edit).performClick();
		activity.findViewById(R.id.auto_install_edit).performClick();
		activity.findViewById(R.id.auto_delete_edit).performClick();
		activity.findViewById(R.id.notice_edit).performClick();
		// Destroying this instance and building a new one shows that the values come from storage,
		// not from the old activity's fields.
		controller.pause().stop().destroy();

		AppSetupActivity again = Robolectric.buildActivity(AppSetupActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.wifi_edit_checkbox)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.auto_install_edit_checkbox)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.auto_delete_edit_checkbox)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.notice_edit_checkbox)).isChecked());
		assertFalse(AppUtils.isWifiOnly(again));
		assertFalse(AppUtils.isAutoInstall(again));
		assertFalse(AppUtils.isDeleteAfterInstall(again));
	}

	@Test
	public void turningWifiOnlyOnOffWifiPausesTheRunningDownloads() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null wifi entry plus a connected mobile network as the active one make the device look
		// off wifi.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// Wifi-only starts off, so the single click below turns it on.
		AppUtils.setWifiOnly(app, false);
		TaskInfo running = new TaskInfo();
		running.url = "http://c.content.example/down/7.apk";
		running.title = "星际远征";
		running.status = 2;
		RecordStore.getInstance(app).saveDownload(running);
		// The assertions look at the task object MyApplication keeps under the url, since that is
		// the object the pause updates.
		running = (TaskInfo) MyApplication.getInstance().getDownloadTasks().get(running.url);

		AppSetupActivity activity = Robolectric.buildActivity(AppSetupActivity.class).setup().get();
		activity.findViewById(R.id.wifi_edit).performClick();
		assertTrue(AppUtils.isWifiOnly(app));
		Intent pause = null;
		// The pause request may be sent from another thread, so the service intents are polled up
		// to 100 × 20 ms.
		for (int i = 0; i < 100 && pause == null; i++) {
			Thread.sleep(20);
			pause = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertNotNull(pause);
		// Only these two extras of the pause intent are checked. Afterwards the task's status has
		// gone from 2 to 5 and it carries error code 10036.
		assertEquals(7, pause.getIntExtra("type", 0));
		assertTrue(pause.getBooleanExtra("_is_net_faild", false));
		assertEquals(5, running.status);
		assertEquals(10036, running.state.errorCode);
	}

	@Test
	public void clearsTheCacheAndTheSearchHistory() throws Exception {
		// A 2048-byte file under downloadDir/image makes the cache non-empty, so its clear row
		// starts enabled.
		File image = new File(AppUtils.downloadDir + "/image/icon.png");
		image.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(image);
		out.write(new byte[2048]);
		out.close();
		SearchHistoryStore history = new SearchHistoryStore(RuntimeEnvironment.getApplication());
		history.addSearch("斗地主");

		AppSetupActivity activity = Robolectric.buildActivity(AppSetupActivity.class).setup().get();
		// The titles and the enabled states of both rows are filled in by background tasks.
		waitForTasks();
		assertEquals("清除缓存 清除搜索记录", activity.cacheTitle.getText() + " " + activity.historyTitle.getText());
		assertTrue(activity.clearHistoryRow.isEnabled());
		assertTrue(activity.clearCacheRow.isEnabled());
		activity.findViewById(R.id.search_history_row).performClick();
		assertEquals(0, history.count());
		assertFalse(activity.clearHistoryRow.isEnabled());
		activity.findViewById(R.id.cache_clear_row).performClick();
		// Cache clearing also runs in the background, so the file check waits for it.
		waitForTasks();
		assertFalse(image.exists());
		assertFalse(activity.clearCacheRow.isEnabled());
	}

	@Test
	public void sendsTheRecentGamesShortcutToTheHost() throws Exception {
		// The recent games are cleared first, so the shortcut is built only from the two games
		// installed here.
		AppWidgetActivityTest.noRecentGames();
		AppWidgetActivityTest.installGame("com.example.stargame", "星际远征");
		AppWidgetActivityTest.installGame("com.example.landlord", "斗地主");
		AppSetupActivity activity = Robolectric.buildActivity(AppSetupActivity.class).setup().get();
		activity.findViewById(R.id.shortcut_edit).performClick();
		waitForTasks();

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The install is the last broadcast, and an uninstall of the old shortcut comes right
		// before it.
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		Intent target = install.getParcelableExtra("android.intent.extra.shortcut.INTENT");
		assertEquals(AppWidgetActivity.class.getName(), target.getComponent().getClassName());
		assertNotNull((Bitmap) install.getParcelableExtra("android.intent.extra.shortcut.ICON"));
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(sent.size() - 2).getAction());
		assertFalse(activity.createShortcut);
	}

	/** The AsyncTasks run on Robolectric's background executor, their results on the main looper. */
	static void waitForTasks() throws InterruptedException {
		// The wait is a fixed 20 × 20 ms (400 ms) with no completion check. A task that needs
		// longer is not awaited.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}
}
