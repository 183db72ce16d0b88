/*
 * Drives the AKeyInstall screen under Robolectric, with the DownloadHost rule supplying the
 * application. The screen loads nine recommended games into rows of three and marks the ones
 * already installed. Its right-hand button queues the checked games that are not installed with
 * the download service, then finishes. The helper loaded polls until the items arrive, because
 * they come from a background load; queued drains the started services and keeps only
 * DownloadService commands of type 6. The offline test clears the active network so the error view
 * shows, then restores the network and taps retry.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.download.DownloadService;
import com.pridelin.pridelin.member.GameInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AKeyInstallTest {
	/**
	 * Field initializers run in order, so the rule must be declared before app, which takes the
	 * application from it.
	 */
	@Rule
	public final DownloadHost host = new DownloadHost();
	private final MyApplication app = host.app;

	@Before
	public void setUp() {
		// the host's sticky network broadcast, which the screen's receiver gets when it registers
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void theRecommendedGamesShowInAGridAndInstallQueuesTheCheckedOnesNotInstalled() throws Exception {
		// 斗地主 is installed already
		DownloadHost.install("com.example.landlord", null, null, 0, "/data/app/landlord.apk");
		// Refreshes the cache so the screen already sees the game installed above when it builds
		// its rows.
		app.getAppInfoCache();

		AKeyInstall activity = Robolectric.buildActivity(AKeyInstall.class).setup().get();
		ListView grid = loaded(activity);
		// game/oneinstall: the nine most installed games, three to a row
		assertEquals(3, activity.adapter.getCount());
		View first = grid.getChildAt(1);
		assertEquals("斗地主", text(first, R.id.package_title_1));
		// Only the installed game's subtitle shows; the second game's stays invisible.
		assertEquals(View.VISIBLE, first.findViewById(R.id.package_subtitle_1).getVisibility());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.package_subtitle_2).getVisibility());
		GameInfo unchecked = (GameInfo) activity.items.get(1);
		assertEquals(unchecked.gameName, text(first, R.id.package_title_2));
		// Tapping the second game's cell takes it out of the selection, so its address must be
		// missing from what gets queued.
		first.findViewById(R.id.package_item_2).performClick();

		activity.findViewById(R.id.btn_right).performClick();
		assertTrue(activity.isFinishing());
		List<String> queued = queued();
		// Seven of the nine remain once the installed game and the tapped one are left out; the
		// two checks after this test one address each.
		assertEquals(7, queued.size());
		assertFalse(queued.contains("http://c.content.example/down/5114.apk"));
		assertFalse(queued.contains(unchecked.address));
	}

	@Test
	public void offlineTheErrorViewShowsAndRetryLoads() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// Kept so the same network can be restored before the retry.
		NetworkInfo active = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		AKeyInstall activity = Robolectric.buildActivity(AKeyInstall.class).setup().get();
		// Lets the failed load reach the main thread before the error view is checked.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, activity.errorView.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(active);
		activity.errorView.findViewById(R.id.btn_news_retry).performClick();
		loaded(activity);
		assertEquals(View.GONE, activity.errorView.getVisibility());
	}

	private static ListView loaded(AKeyInstall activity) throws InterruptedException {
		// Up to 200 polls of 20 ms, about four seconds, idling the main looper each time so the
		// background answer can be delivered.
		for (int i = 0; i < 200 && activity.items.isEmpty(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(9, activity.items.size());
		// One more idle so the list lays out its rows before the test reads its children.
		ShadowLooper.idleMainLooper();
		return activity.listView;
	}

	/** The download addresses the screen queued with the download service. */
	private List<String> queued() {
		List<String> urls = new ArrayList<String>();
		// Each call removes the next started intent, so every command is seen once and a second
		// call to queued starts empty.
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			// Other services the screen may start are skipped; only DownloadService intents of
			// type 6 count as queued downloads.
			if (DownloadService.class.getName().equals(i.getComponent().getClassName()) && i.getIntExtra("type", 0) == 6) {
				urls.add(i.getStringExtra("url"));
			}
		}
		return urls;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
