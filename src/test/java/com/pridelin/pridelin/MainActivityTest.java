/*
 * Robolectric tests of MainActivity against the stubbed back end that BackEnd.start starts. The
 * first test waits for the first tab and the hot-search hint, then checks the game group's tabs,
 * the services started at launch, tab switching, and that back presses end in a finish. The second
 * test sends intents whose target extra routes to AppMangerActivity and checks that a download is
 * queued. Background results reach views only when the main looper idles, so the tests poll with
 * short sleeps.
 */
package com.pridelin.pridelin;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.activity.AppMangerActivity;
import com.pridelin.pridelin.download.DownloadManager;
import com.pridelin.pridelin.fragment.DiscoverFragment;
import com.pridelin.pridelin.fragment.GroupFragments;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.service.UpLoadServer;
import com.pridelin.pridelin.view.MyPullToRefreshViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void showsToolbarTabsAndFindGamesGroupRunsStartUpWorkAndExitsOnSecondBack() throws Exception {
		BackEnd.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView hint = (TextView) activity.findViewById(R.id.txtSearchHint);
		// Polls for at most about 5 seconds (100 × 50 ms), until a fragment is shown and the hint
		// has its search text.
		for (int i = 0; i < 100 && (activity.currentFragment == null || !hint.getText().toString().startsWith("搜")); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// the hot-search answer names the game with the most installs in stubs/data/games.json
		assertEquals("搜「斗地主」", hint.getText().toString());
		assertNotNull(activity.findViewById(R.id.btnManager));
		assertNotNull(activity.findViewById(R.id.btnSearch));

		GroupFragments group = (GroupFragments) activity.getSupportFragmentManager().findFragmentByTag("zhaoyouxi");
		List<String> tabs = new ArrayList<String>();
		// Texts are collected in view order, so the list is the tab order.
		collectTexts(group.getView().findViewById(R.id.tab_strip), tabs);
		assertEquals("[分类, 发现, 专题, 排行]", tabs.toString());
		// The ViewPager sits inside the pull-to-refresh wrapper and is reached through
		// getRefreshableView.
		ViewPager pager = (ViewPager) ((MyPullToRefreshViewPager) group.getView().findViewById(R.id.view_pager)).getRefreshableView();
		ShadowLooper.idleMainLooper();
		assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
				.getItem(pager.getCurrentItem()) instanceof DiscoverFragment);

		List<String> started = new ArrayList<String>();
		// Each read consumes one queued start, so this loop drains the queue. Each entry is the
		// short class name plus the action, if there is one.
		for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
				i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
			started.add(i.getComponent().getShortClassName() + (i.getAction() == null ? "" : " " + i.getAction()));
		}
		assertTrue(started.toString(), started.contains(".download.DownloadService com.pridelin.download.services.IDownloadService"));
		assertTrue(started.toString(), started.contains(".webserver.WebService"));
		assertTrue(started.toString(), started.contains(".service.UpLoadServer " + UpLoadServer.ACTION_CHECK_APP));
		assertTrue(started.toString(), started.contains(".service.UpLoadServer " + UpLoadServer.ACTION_DOWNLOAD_COUNT));
		assertNotNull(MyApplication.getInstance().getDownloadTasks());

		ViewGroup tabBar = activity.tabBar;
		// Child 1 of the tab bar shows the fragment tagged dongtai.
		tabBar.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dongtai"));

		// The first back returns to the zhaoyouxi tab. On that tab, one back leaves the activity
		// running and the next one finishes it.
		activity.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("zhaoyouxi"));
		activity.onBackPressed();
		assertTrue(!activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void routesNotificationIntentsToTheManagerAndQueuesTheDownload() {
		// the download manager keeps the context (and application) of its first caller, maybe another test's
		DownloadManager.getInstance(RuntimeEnvironment.getApplication()).release();
		Intent update = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target", "find_update");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, update).setup().get();
		assertTrue(started(activity).containsKey(AppMangerActivity.class.getName()));

		// Storage is reported as mounted, and DownloadHost.connectWifi is called, before the
		// activity that carries the download intent is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameInfo game = new GameInfo();
		game.gameName = "斗地主";
		game.address = "http://c.content.example/apk/5120.apk";
		Intent down = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("target", "down_manager").putExtra("task_info", game).putExtra("is_down", true);
		DownloadHost.connectWifi();
		activity = Robolectric.buildActivity(MainActivity.class, down).setup().get();
		Intent manager = started(activity).get(AppMangerActivity.class.getName());
		assertEquals("down_manager", manager.getStringExtra("target"));
		assertTrue(manager.getBooleanExtra("is_down", false));
		boolean queued = false;
		for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
				i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
			// |= keeps the loop draining every start. A match is any start with type 6 and this
			// game's url.
			queued |= i.getIntExtra("type", 0) == 6 && game.address.equals(i.getStringExtra("url"));
		}
		assertTrue(queued);
		// The task is stored under its download address and keeps the game's name as its title.
		assertEquals("斗地主", MyApplication.getInstance().getDownloadTask(game.address).title);
	}

	/** The activities that the activity started (the start-up work may open the one-key install too). */
	private static Map<String, Intent> started(MainActivity activity) {
		Map<String, Intent> out = new HashMap<String, Intent>();
		// Keyed by class name, so a later start of the same activity replaces the earlier one.
		for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
			out.put(i.getComponent().getClassName(), i);
		}
		return out;
	}

	private static void collectTexts(View view, List<String> out) {
		// Only TextView leaves are collected; views that are neither TextViews nor groups are
		// skipped.
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** MainActivity once its start-up task has shown the first tab (a tab shown before that would be replaced). */
	public static MainActivity started() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits at most about 5 seconds (200 × 25 ms).
		for (int i = 0; i < 200 && activity.currentFragment == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		return activity;
	}
}
