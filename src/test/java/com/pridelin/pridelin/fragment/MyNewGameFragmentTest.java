/*
 * Checks the installed-games page, which is pager page 0 of the mine tab. Three installed packages
 * are recorded as games. The two the server knows show news, strategy and gift counts, and the
 * unknown one shows its version. Tapping a known game starts AppDetailActivity with its url and
 * default_position, while the unknown one starts InstallDialogActivity flagged as the user's game.
 * The game helper installs and records a package. The row, click and find helpers locate rows by
 * their app_name text, and only among laid-out children.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.MainActivityTest;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.activity.AppDetailActivity;
import com.pridelin.pridelin.activity.InstallDialogActivity;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.view.MyPullToRefreshViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


import backend.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MyNewGameFragmentTest {

	/** RecordStore outlives a test: the games marked here are not left to other tests. */
	@After
	public void tearDown() {
		// These are the same three packages that game() records in the test.
		for (String pkg : new String[] { "com.example.threekingdoms", "com.example.dailyrun", "com.example.puzzlebox" }) {
			RecordStore.getInstance(RuntimeEnvironment.getApplication()).deleteItem(pkg);
		}
	}

	@Test
	public void listsTheInstalledGamesWithTheServersCountsAndOpensThem() throws Exception {
		BackEnd.start();
		Context app = RuntimeEnvironment.getApplication();
		// installed games the local data marks as games: two of the server's, one it doesn't know
		game("com.example.threekingdoms", "三国群英传");
		game("com.example.dailyrun", "天天跑酷");
		game("com.example.puzzlebox", "解谜盒子");
		MainActivity main = MainActivityTest.started();
		main.showTab(3);
		ShadowLooper.idleMainLooper();
		ViewPager pager = (ViewPager) ((MyPullToRefreshViewPager) main.getSupportFragmentManager().findFragmentByTag("my_page")
				.getView().findViewById(R.id.view_pager)).getRefreshableView();
		MyNewGameFragment games = (MyNewGameFragment) ((MineAdapter) pager.getAdapter()).getFragment(0);
		// The loop runs while fewer than three games are listed, or while neither of the first two
		// has its gift flag set. The gift flag is set later than the list fills, so waiting for
		// three rows alone is not enough.
		for (int i = 0; i < 100 && (games.games.size() < 3 || !((AppItem) games.games.get(0)).gift && !((AppItem) games.games.get(1)).gift); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		ListView list = games.listView;
		// news, strategy articles and gifts that can be claimed now, from news.json and gifts.json
		assertEquals("三国群英传 1 1 1", row(list, "三国群英传"));
		assertEquals("天天跑酷 - - 1", row(list, "天天跑酷"));
		assertEquals("解谜盒子 v1.0", row(list, "解谜盒子"));

		MyMoreFragmentTest.drain(main);
		click(list, "三国群英传");
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://api.portal.example/game/content/id/106", detail.getStringExtra("url"));
		// The test expects default_position 2 for this game and 0 for 天天跑酷.
		assertEquals(2, detail.getIntExtra("default_position", -1));
		click(list, "天天跑酷");
		assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("default_position", -1));
		click(list, "解谜盒子");
		Intent dialog = shadowOf(main).getNextStartedActivity();
		assertEquals(InstallDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals("com.example.puzzlebox", dialog.getStringExtra("package"));
		assertTrue(dialog.getBooleanExtra("isMyGame", false));
	}

	static void game(String pkg, String label) {
		// Installs the package in the shadow package manager with the given label, version 1.0 and
		// apk path.
		DownloadHost.install(pkg, label, "1.0", 0, "/data/app/" + pkg + ".apk");
		// Gives the package manager an icon for the package, so the row has a drawable to show.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xff8bc34a));
		// item.name holds the package and item.appId holds the label. tearDown removes each record
		// with deleteItem(pkg).
		AppItem item = new AppItem();
		item.name = pkg;
		item.appId = label;
		RecordStore.getInstance(RuntimeEnvironment.getApplication()).saveItem(item);
	}

	/** The row's title and its three counts (news, strategy, gifts; "-" when hidden), or its version. */
	static String row(ListView list, String title) {
		View row = find(list, title);
		// When lin_net_data is hidden, the row has no server counts, so its version text is
		// returned instead.
		if (row.findViewById(R.id.lin_net_data).getVisibility() != View.VISIBLE) {
			return title + " " + text(row, R.id.app_version);
		}
		StringBuilder out = new StringBuilder(title);
		for (int id : new int[] { R.id.tv_news_cout, R.id.tv_raiders_cout, R.id.tv_gift_cout }) {
			out.append(" ").append(row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) : "-");
		}
		return out.toString();
	}

	static void click(ListView list, String title) {
		View row = find(list, title);
		// performItemClick is given the row's adapter position and item id, so the list's
		// item-click listener runs as it would for a tap.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	static View find(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// A row without an app_name view would fail here with a NullPointerException.
			if (text(list.getChildAt(i), R.id.app_name).equals(title)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(title + " not listed");
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
