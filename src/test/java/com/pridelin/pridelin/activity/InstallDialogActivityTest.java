/*
 * Checks the install dialog for an installed game that has an update, end to end. The game is
 * installed in the shadow package manager with a launcher activity and is recorded in RecordStore
 * with an update. The manager's page 1 is then opened. Each action opens a fresh dialog through
 * open by tapping the game's row, then clicks one button. For ignore and upgrade, answer hands the
 * dialog's result back to the manager. For open and uninstall, the test checks the activity the
 * dialog starts. Ignore must run first, because the second dialog expects its action label to have
 * flipped to the un-ignore text.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.member.AppItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallDialogActivityTest {
	private static final String PKG = "com.example.soccermgr";
	/**
	 * The update's download URL. It is the key for the download task and the "url" extra of the
	 * queued service.
	 */
	private static final String UPDATE = "http://c.content.example/down/5113.apk";
	/**
	 * Declared before app because field initializers run in order, and app reads host.app.
	 */
	@Rule
	public final DownloadHost host = new DownloadHost();
	private final MyApplication app = host.app;

	@Test
	public void aLocalGameWithAnUpdateIsOpenedUninstalledIgnoredOrUpgradedFromItsDialog() throws Exception {
		// an installed game, recorded as a game with an update (1.10.0 is newer than 1.9.0), as the update check leaves it
		DownloadHost.install(PKG, "足球经理", "1.9.0", 190, "/data/app/" + PKG + ".apk");
		// Registers a launcher activity for the package so the launch intent can resolve. The open
		// button's check reads the package of the component the dialog starts.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = PKG;
		launcher.activityInfo.name = PKG + ".MainActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, launcher);
		AppItem item = new AppItem();
		item.name = PKG;
		item.appId = "足球经理";
		item.installed = true;
		item.detail.updateUrl = UPDATE;
		item.detail.versionString = "1.10.0";
		item.detail.versionInt = 160;
		item.detail.updateAppSize = "75.0MB";
		item.detail.minSdkVersion = 9;
		// The manager reads this record. The updateUrl is what marks the game as having an update.
		RecordStore.getInstance(app).saveItem(item);
		app.getAppInfoCache();

		// The "page" extra 1 selects the manager page whose fragment holds the list the test taps.
		AppMangerActivity manager = Robolectric.buildActivity(AppMangerActivity.class,
				new Intent(app, AppMangerActivity.class).putExtra("page", 1)).setup().get();
		ListView list = (ListView) manager.pagerAdapter.getFragment(1).getView().findViewById(R.id.gridView);

		// ignore: the row's game is kept as ignored
		InstallDialogActivity dialog = open(manager, list);
		// The dialog shows the recorded versionString with a "v" in front.
		assertEquals("v1.10.0", text(dialog, R.id.new_apk_version));
		assertEquals("忽略更新", text(dialog, R.id.action_text));
		dialog.findViewById(R.id.action_text).performClick();
		answer(manager, dialog);
		// The checked flag is set on the stored item only after answer passes the dialog's result
		// to the manager.
		assertTrue(RecordStore.getInstance(app).getItem(PKG).checked);

		dialog = open(manager, list);
		// Because the stored item is now checked, the same action button offers to cancel the
		// ignore.
		assertEquals("取消忽略", text(dialog, R.id.action_text));
		// upgrade: the manager downloads the update
		dialog.findViewById(R.id.btn_close).performClick();
		answer(manager, dialog);
		// After the upgrade result, the manager has a download task for the update URL with status
		// 1 and has started a service carrying that URL.
		assertEquals(1, app.getDownloadTask(UPDATE).status);
		Intent queued = shadowOf(app).getNextStartedService();
		assertEquals(UPDATE, queued.getStringExtra("url"));

		// open and uninstall go to the host
		dialog = open(manager, list);
		dialog.findViewById(R.id.installButton).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(PKG, shadowOf(dialog).getNextStartedActivity().getComponent().getPackageName());
		dialog = open(manager, list);
		dialog.findViewById(R.id.cancelButton).performClick();
		Intent delete = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + PKG, delete.getDataString());
	}

	/** Taps the game's row: the page starts the dialog for its result. */
	private static InstallDialogActivity open(AppMangerActivity manager, ListView list) throws InterruptedException {
		// The list fills asynchronously. The loop polls up to 100 rounds of 20 ms, idling the main
		// looper each time, until a view exists at child position 1.
		for (int i = 0; i < 100 && list.getChildAt(1) == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		list.performItemClick(list.getChildAt(1), 1, 0);
		// Each call consumes one recorded start, so every open needs a fresh row tap.
		ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
		assertNotNull(started);
		assertEquals(InstallDialogActivity.class.getName(), started.intent.getComponent().getClassName());
		// The dialog is built from the exact intent the manager started, so it sees the extras the
		// row put there.
		return Robolectric.buildActivity(InstallDialogActivity.class, started.intent).setup().get();
	}

	/** Hands the dialog's result back to the manager, as the host does when it finishes. */
	private static void answer(AppMangerActivity manager, InstallDialogActivity dialog) {
		// The dialog must already have finished, which its buttons do before a result is
		// meaningful.
		assertTrue(dialog.isFinishing());
		// Passing the dialog's own starting intent lets Robolectric match the result to the
		// request code the manager used.
		shadowOf(manager).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		// Runs whatever the manager posts while handling the result, before the test checks the
		// store.
		ShadowLooper.idleMainLooper();
	}

	private static String text(InstallDialogActivity dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
