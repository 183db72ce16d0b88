/*
 * Tests AppMangerActivity, the download and installed-games manager, with the DownloadHost rule
 * running the download service and faking installs. One test follows a queued game from waiting
 * through pause, resume and finished download to install. Another drives the download page's menu
 * and a row's delete. The third opens the installed page as the update notice does and uses its
 * sorts and batch uninstall. Helpers find rows by polling the list until the expected title shows.
 * commands and runPackageChanges drain the started-service queue, so each call sees only intents
 * started since the last drain.
 */
package com.pridelin.pridelin.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.receiver.PackageReceiver;
import com.pridelin.pridelin.service.PackageChangeService;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.CustomDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppMangerActivityTest {
	@Rule
	public final DownloadHost host = new DownloadHost();
	private final MyApplication app = host.app;

	@Test
	public void aQueuedGameShowsInTheManagerPausesResumesAndOnceInstalledMovesToTheInstalledPage() throws Exception {
		TaskInfo task = host.queue(5123, "飞机大战", "com.example.planewar");
		// as MainActivity opens it for a queued download
		AppMangerActivity activity = Robolectric.buildActivity(AppMangerActivity.class, new Intent(app, AppMangerActivity.class)
				.putExtra("target", "down_manager").putExtra("is_down", true)).setup().get();
		// The target and is_down extras open the manager on page 0, the downloads.
		assertEquals(0, activity.viewPager.getCurrentItem());
		// waiting: the row's text depends on the network flags that MainActivity keeps
		View row = row(activity, 0, "飞机大战");

		// Runs the service started for the queued task, then waits for its status 2 broadcast and
		// its partial file before pausing.
		host.runStartedServices();
		host.waitForBroadcast(task.url, 2);
		DownloadHost.waitForPart("飞机大战");
		// The row's button pauses; running the service command it sent moves the task to 3.
		row.findViewById(R.id.btn_app_state).performClick();
		host.runStartedServices();
		ShadowLooper.idleMainLooper();
		assertEquals(3, task.status);
		// The row is fetched again after each change rather than reusing the old view.
		row = row(activity, 0, "飞机大战");
		assertEquals("已暂停", text(row, R.id.app_install_state));

		row.findViewById(R.id.btn_app_state).performClick();
		host.runStartedServices();
		// Resuming runs the download to status 4, which the row shows as waiting to install.
		DownloadHost.waitFor(task, 4);
		row = row(activity, 0, "飞机大战");
		assertEquals("等待安装", text(row, R.id.app_install_state));

		// the host installs the game and tells the manifest's receiver (Robolectric records the
		// system's broadcast but doesn't hand it to the receiver)
		DownloadHost.install("com.example.planewar", "飞机大战", "1.0", 0, "/data/app/com.example.planewar.apk");
		new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.planewar")));
		// The receiver only starts PackageChangeService; running it with that intent is what sets
		// the task to 7.
		runPackageChanges();
		ShadowLooper.idleMainLooper();
		assertEquals(7, app.getDownloadTask(task.url).status);
		assertEquals("已安装", text(row(activity, 0, "飞机大战"), R.id.app_install_state));
		activity.viewPager.setCurrentItem(1);
		assertTrue(installedGames(activity).contains("飞机大战"));
	}

	/** The games the installed page lists, once its reload has come. */
	private static List<String> installedGames(AppMangerActivity activity) throws InterruptedException {
		// Polls until the adapter holds at least one AppItem; other item types are skipped.
		ListView list = list(activity, 1);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < 100 && out.isEmpty(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			for (int p = 0; p < list.getAdapter().getCount(); p++) {
				if (list.getAdapter().getItem(p) instanceof AppItem) {
					out.add(((AppItem) list.getAdapter().getItem(p)).appId);
				}
			}
		}
		return out;
	}

	@Test
	public void theDownloadPagesMenuSortsStartsAndPausesAllAndClearsTheInstalledOnes() throws Exception {
		// Three tasks: statuses 7, 3 and 5, created at 1000, 2000 and 3000.
		task(5101, "星际远征", 7, 1000);
		TaskInfo paused = task(5102, "水果消消乐", 3, 2000);
		TaskInfo failed = task(5105, "塔防守卫", 5, 3000);
		// The page extra 0 opens the downloads page.
		AppMangerActivity activity = Robolectric.buildActivity(AppMangerActivity.class,
				new Intent(app, AppMangerActivity.class).putExtra("page", 0)).setup().get();
		// newest first until another order is chosen
		row(activity, 0, "塔防守卫");
		assertTrue(activity.moreButton.isEnabled());

		// Time order is newest first: 3000, 2000, 1000.
		menu(activity, "按时间排序");
		assertEquals("[塔防守卫, 水果消消乐, 星际远征]", titles(activity).toString());
		menu(activity, "按优先级排序");
		// by status (paused, failed, installed), then the oldest first
		assertEquals("[水果消消乐, 塔防守卫, 星际远征]", titles(activity).toString());

		// Start all moves both restartable tasks to 1 and sends one type 6 command for each, in
		// list order; the status 7 task is left alone.
		menu(activity, "全部开始");
		assertEquals(1, paused.status);
		assertEquals(1, failed.status);
		assertEquals("[6 " + paused.url + ", 6 " + failed.url + "]", commands().toString());
		// Pause all sets both back to 3 and sends a single type 7 command with no url.
		menu(activity, "全部暂停");
		assertEquals(3, paused.status);
		assertEquals(3, failed.status);
		assertEquals("[7 null]", commands().toString());

		// After the dialog is confirmed, only the status 7 task is removed, from the list and from
		// RecordStore, where it is looked up by the package name task() gave it.
		menu(activity, "清除已完成");
		CustomDialog dialog = (CustomDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		dialog.getView().findViewById(R.id.positiveButton).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("[水果消消乐, 塔防守卫]", titles(activity).toString());
		assertNull(RecordStore.getInstance(app).getDownload("com.example.5101"));

		// a paused download deleted from its row: gone from the list, the card and the service
		File part = new File(AppUtils.downloadDir + "水果消消乐.tmp");
		part.getParentFile().mkdirs();
		Files.write(part.toPath(), new byte[100]);
		row(activity, 0, "水果消消乐").findViewById(R.id.lin_clear_down).performClick();
		ShadowLooper.idleMainLooper();
		// This dialog belongs to page 0's fragment manager, not the activity's.
		dialog = (CustomDialog) activity.pagerAdapter.getFragment(0).getFragmentManager().findFragmentByTag("dialog");
		dialog.getView().findViewById(R.id.positiveButton).performClick();
		// Advances the main looper 500 ms so work posted with a delay by the delete runs before
		// the checks.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals("[塔防守卫]", titles(activity).toString());
		assertFalse(part.exists());
		assertNull(app.getDownloadTask(paused.url));
		// The delete reaches the service as a single type 4 command with the task's url.
		assertEquals("[4 " + paused.url + "]", commands().toString());
	}

	@Test
	@Config(qualifiers = "h1600dp")
	public void theUpdateNoticeOpensTheInstalledGamesWhichSortAndUninstallTogether() throws Exception {
		// Sizes 3000, 1000 and 2000 bytes, install times 100000, 300000 and 200000; only the first
		// has an update.
		game("com.example.farmsim", "开心农场", 3000, 100000L, true);
		game("com.example.kingsword", "王者之剑", 1000, 300000L, false);
		game("com.example.rhythm", "节奏大师", 2000, 200000L, false);
		app.getAppInfoCache();

		// The notification is posted under the hash code of "pridelin", which is how it is read
		// back.
		com.pridelin.pridelin.util.AppUtils.showUpdateAvailableNotification(app, 1);
		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification("pridelin".hashCode());
		assertEquals("find_update", shadowOf(notice.contentIntent).getSavedIntent().getStringExtra("target"));
		// MainActivity opens the manager without extras: with nothing downloading, on the installed games
		AppMangerActivity activity = Robolectric.buildActivity(AppMangerActivity.class, new Intent(app, AppMangerActivity.class))
				.setup().get();
		// With nothing downloading and no extras, the manager opens on page 1.
		assertEquals(1, activity.viewPager.getCurrentItem());
		ListView list = list(activity, 1);
		// Waits until the header and three rows are laid out, four children in all.
		for (int i = 0; i < 100 && list.getChildCount() < 4; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// a long press on the header row starts nothing
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
		// an update's note is the day of that update
		ViewGroup note = (ViewGroup) row(list, "开心农场").findViewById(R.id.tv_description);
		// The description's first child holds the note of the update day.
		assertEquals("2023年11月20日更新", ((TextView) note.getChildAt(0)).getText().toString());
		// Size sorts largest first (3000, 2000, 1000); install time sorts oldest first (100000,
		// 200000, 300000); the update sort puts the game with an update first.
		menu(activity, "按大小排序");
		assertEquals("[开心农场, 节奏大师, 王者之剑]", names(list).toString());
		menu(activity, "按安装时间排序");
		assertEquals("[王者之剑, 节奏大师, 开心农场]", names(list).toString());
		menu(activity, "按更新排序");
		assertEquals("开心农场", names(list).get(0));

		// Batch mode disables the menu button until it ends.
		menu(activity, "批量卸载");
		assertTrue(!activity.moreButton.isEnabled());
		// Positions count the header row as 0, so these tap the second and third games.
		list.performItemClick(list.getChildAt(2), 2, 0);
		list.performItemClick(list.getChildAt(3), 3, 0);
		activity.getWindow().getDecorView().findViewById(R.id.menu_del).performClick();
		ShadowLooper.idleMainLooper();
		CustomDialog dialog = (CustomDialog) activity.pagerAdapter.getFragment(1).getFragmentManager().findFragmentByTag("dialog");
		dialog.getView().findViewById(R.id.positiveButton).performClick();
		ShadowLooper.idleMainLooper();
		List<String> uninstalled = new ArrayList<String>();
		// Each uninstall goes out as its own ACTION_DELETE activity intent, so two checked games
		// give two intents; the batch mode then ends and the menu button is enabled again.
		for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
			if (Intent.ACTION_DELETE.equals(i.getAction())) {
				uninstalled.add(i.getDataString());
			}
		}
		assertEquals(2, uninstalled.size());
		assertTrue(activity.moreButton.isEnabled());

		// a later update check finds one for 王者之剑 too: the page reloads
		game("com.example.kingsword", "王者之剑", 1000, 300000L, true);
		// The broadcast makes the page reload; the loop waits up to two seconds for the row's
		// current-version text to be refilled.
		app.sendBroadcast(new Intent("check_update_done"));
		for (int i = 0; i < 100 && !text(row(list, "王者之剑"), R.id.bar_ver_current).startsWith("当前"); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("v2.0", text(row(list, "王者之剑"), R.id.bar_ver_latest));
	}

	/** An installed game of the given APK size and install time, recorded as a game (with an update or not). */
	private void game(String pkg, String label, int size, long installed, boolean update) throws Exception {
		// A temp APK whose byte count and last-modified time become the game's size and install
		// time.
		File apk = File.createTempFile("game", ".apk");
		Files.write(apk.toPath(), new byte[size]);
		apk.setLastModified(installed);
		DownloadHost.install(pkg, label, "1.0", 0, apk.getPath());
		AppItem item = new AppItem();
		item.name = pkg;
		item.appId = label;
		// The installed field takes the update flag here.
		item.installed = update;
		item.detail.versionString = "2.0";
		item.detail.versionInt = 200;
		item.detail.updateTime = 1700500000L;
		RecordStore.getInstance(app).saveItem(item);
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		// Header views are skipped, and rows without a name view are not counted.
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
			View name = list.getChildAt(i).findViewById(R.id.tv_name);
			if (name != null) {
				out.add(((TextView) name).getText().toString());
			}
		}
		return out;
	}

	private TaskInfo task(long downId, String name, int status, long created) {
		// Each task is added both to the application and to RecordStore, so the manager finds it
		// by either route.
		TaskInfo task = TaskInfo.fromMemberInfo(DownloadHost.game(downId, name, "com.example." + downId));
		task.status = status;
		task.createTime = created;
		app.addDownloadTask(task);
		RecordStore.getInstance(app).saveDownload(task);
		return task;
	}

	/** Opens the page's menu and taps the item. */
	private static void menu(AppMangerActivity activity, String item) {
		// The menu's items are the popup's TextView children; an item that isn't there fails the
		// test.
		activity.moreButton.performClick();
		for (int i = 0; i < activity.popupMenu.getChildCount(); i++) {
			TextView v = (TextView) activity.popupMenu.getChildAt(i);
			if (item.equals(v.getText().toString())) {
				v.performClick();
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	private static List<String> titles(AppMangerActivity activity) {
		ListView list = list(activity, 0);
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
			out.add(text(list.getChildAt(i), R.id.app_name));
		}
		return out;
	}

	/** The download service's commands since the last call: type and url. */
	private List<String> commands() {
		List<String> out = new ArrayList<String>();
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			out.add(i.getIntExtra("type", 0) + " " + i.getStringExtra("url"));
		}
		return out;
	}

	/** Runs the package-change service with what the receiver sent it, as the host does. */
	private void runPackageChanges() {
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (PackageChangeService.class.getName().equals(i.getComponent().getClassName())) {
				// The service is built with the receiver's intent and started with flags 0 and
				// start id 1.
				Robolectric.buildService(PackageChangeService.class, i).create().startCommand(0, 1);
			}
		}
	}

	private static ListView list(AppMangerActivity activity, int page) {
		View root = activity.pagerAdapter.getFragment(page).getView();
		// Page 0 holds the downloads list and page 1 the installed-games grid, each under its own
		// view id.
		return (ListView) root.findViewById(page == 0 ? R.id.download_manger_listview : R.id.gridView);
	}

	/** The page's row at position, after its list loaded (checked by the title it shows). */
	private static View row(AppMangerActivity activity, int position, String title) throws InterruptedException {
		ListView list = list(activity, 0);
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			// The position is offset by the header views; polls up to 100 times at 20 ms until
			// that row shows the title.
			View row = list.getChildAt(position + list.getHeaderViewsCount());
			if (row != null && title.equals(text(row, R.id.app_name))) {
				return row;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no row " + title);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list's row that shows the game's name. */
	private static View row(ListView list, String name) {
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(R.id.tv_name) != null && name.equals(text(row, R.id.tv_name))) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}
}
