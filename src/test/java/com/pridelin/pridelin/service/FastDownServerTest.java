/*
 * Robolectric tests for FastDownServer. A list of GameInfo is passed as the _data extra, and the
 * test checks which download requests the service queues. The DownloadHost rule provides the app
 * and the test's game entries. start waits until either a service has been started or the close
 * broadcast has been sent. queued drains the started services and keeps the url of each
 * DownloadService intent of type 6, in order.
 */
package com.pridelin.pridelin.service;

import android.content.Intent;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.download.DownloadService;
import com.pridelin.pridelin.member.GameInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nothing in the app starts the batch download (MainActivity only stops it): it runs here as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class FastDownServerTest {
	@Rule
	public final DownloadHost host = new DownloadHost();
	/**
	 * Taken from the rule when the test object is built, so every test sees the same app the host
	 * prepared.
	 */
	private final MyApplication app = host.app;

	@Test
	public void thePackagesGivenAreLookedUpAndTheirDownloadsQueued() throws Exception {
		start(DownloadHost.game(5102, "水果消消乐", "com.example.fruitmatch"), DownloadHost.game(5105, "塔防守卫", "com.example.towerguard"));
		List<String> queued = queued();
		// One url per known game id, in the order the games were given.
		assertEquals("[http://c.content.example/down/5102.apk, http://c.content.example/down/5105.apk]", queued.toString());
		// As asserted, the queued task's iconUrl holds the game's package name.
		assertEquals("com.example.towerguard", app.getDownloadTask(queued.get(1)).iconUrl);
		assertEquals(1, app.getDownloadTask(queued.get(1)).status);
	}

	@Test
	public void packagesTheServerDoesNotKnowAreBroadcastAsAnError() throws Exception {
		start(DownloadHost.game(9999, "未知", "com.example.unknown"));
		// Id 9999 is not one the server knows: nothing is queued, and the close broadcast is sent
		// instead.
		assertEquals(0, queued().size());
		assertTrue(closed());
	}

	private void start(GameInfo... games) throws InterruptedException {
		ArrayList<GameInfo> list = new ArrayList<GameInfo>();
		for (GameInfo g : games) {
			list.add(g);
		}
		Robolectric.buildService(FastDownServer.class, new Intent(app, FastDownServer.class).putExtra("_data", list))
				.create().startCommand(0, 1);
		// the server's answer comes through Volley, its parse through an AsyncTask
		for (int i = 0; i < 100 && shadowOf(app).peekNextStartedService() == null && !closed(); i++) {
			Thread.sleep(30);
			ShadowLooper.idleMainLooper();
		}
	}

	private boolean closed() {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// The action string is matched exactly as the service sends it.
			if ("com.pridelin.game.colse".equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	private List<String> queued() {
		List<String> urls = new ArrayList<String>();
		// getNextStartedService consumes each intent, so after one call queued() finds nothing
		// more.
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (DownloadService.class.getName().equals(i.getComponent().getClassName()) && i.getIntExtra("type", 0) == 6) {
				urls.add(i.getStringExtra("url"));
			}
		}
		return urls;
	}
}
