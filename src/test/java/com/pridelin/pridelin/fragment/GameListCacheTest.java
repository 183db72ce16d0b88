/*
 * Checks that the ranking list and the discover feed are filled from LocalDataStore while the
 * stored Last-Modified stamp equals the server's, and from the server once the stamp is older. It
 * also checks that without a network the ranking list shows its error view, and that retry loads
 * the list. setUp and tearDown both reset shared state: the cached LIST pages are deleted before
 * each test, and the HTTP proxy properties are cleared after it. Tabs are opened and background
 * loads awaited through the FindGamesSupport rule's static helpers.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static com.pridelin.pridelin.fragment.FindGamesSupport.openFindGamesTab;
import static com.pridelin.pridelin.fragment.FindGamesSupport.openTab;
import static com.pridelin.pridelin.fragment.FindGamesSupport.texts;
import static com.pridelin.pridelin.fragment.FindGamesSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list caches (member/LocalDataStore with the Last-Modified check), on the ranking list and the discover feed, and
 * the lists' error view.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListCacheTest {

	/**
	 * LIST keeps the literal "[page]" placeholder because it is the key saveGamePage and
	 * deleteGamePage use for the whole list. FIRST_PAGE fills in 1 and is the key under which page
	 * 1's stamp is stored with putValue.
	 */
	private static final String LIST = AppUtils.gameRankUrl + "page/[page]";
	private static final String FIRST_PAGE = LIST.replace("[page]", "1");

	@Rule
	public final FindGamesSupport findGamesSupport = new FindGamesSupport();

	@Before
	public void setUp() {
		// Without this, a page cached by an earlier test could decide which source the list is
		// filled from.
		LocalDataStore.getInstance(RuntimeEnvironment.getApplication()).deleteGamePage(LIST);
	}

	/**
	 * Removes the proxy that the error-view test points at a closed port, so HTTP connections go
	 * out directly again.
	 */
	private static void networkBack() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@After
	public void tearDown() {
		// Clears the proxy even when an assertion fails before the test's own networkBack call, so
		// later tests are not left offline.
		networkBack();
	}

	@Test
	public void anUnchangedListIsServedFromTheCacheAChangedOneFromTheServer() throws Exception {
		LocalDataStore store = LocalDataStore.getInstance(RuntimeEnvironment.getApplication());
		// The game's name differs from the server list's first entry, 斗地主, so the first row shows
		// which source filled the list.
		GameInfo kept = new GameInfo();
		kept.id = 999;
		kept.gameName = "缓存里的游戏";
		kept.address = "http://c.content.example/down/999.apk";
		kept.packageName = "com.example.kept";
		kept.version = "1.0";
		kept.icon = "http://c.content.example/icon/999.png";
		kept.sizeString = "1.0MB";
		// Stored as page 1 under the LIST key, the same key setUp deletes.
		store.saveGamePage(Arrays.asList(kept), LIST, 1, true);
		// the stored stamp is the server's: the list has not changed since
		store.putValue(FIRST_PAGE, AppUtils.getLastModified(FIRST_PAGE));
		// Tab 3 is the ranking list, as the cast shows.
		SampleAppListFragment ranking = (SampleAppListFragment) openFindGamesTab(3);
		assertEquals(Arrays.asList("缓存里的游戏"), texts(ranking.recyclerView, R.id.tv_app_name));

		// an older stamp: the server's list is loaded (and cached in place of the old one)
		store.putValue(FIRST_PAGE, "Thu, 01 Jan 2015 00:00:00 GMT");
		// The stamp no longer matches the server's, so reopening the tab reloads the list from the
		// server.
		ranking = (SampleAppListFragment) openFindGamesTab(3);
		assertEquals("斗地主", texts(ranking.recyclerView, R.id.tv_app_name).get(0));
	}

	@Test
	public void theDiscoverFeedIsKeptWhileTheServerStampIsUnchanged() throws Exception {
		LocalDataStore store = LocalDataStore.getInstance(RuntimeEnvironment.getApplication());
		// The "\\A" delimiter matches only the start of input, so next() returns the whole index
		// response as one string.
		Scanner answer = new Scanner(new URL(AppUtils.gameIndexUrl).openStream(), "UTF-8").useDelimiter("\\A");
		store.deleteDetail(1L);
		// Detail 1 is where this test keeps the discover feed. Renaming the "最新上架" heading lets
		// the subtitle tell a cached feed from the server's.
		store.saveDetail(1L, answer.next().replace("最新上架", "缓存里的最新"));
		store.putValue(AppUtils.gameIndexUrl, AppUtils.getLastModified(AppUtils.gameIndexUrl));
		DiscoverFragment discover = (DiscoverFragment) openFindGamesTab(1);
		// The second child of the feed holds the heading that was renamed in the cache.
		assertEquals("缓存里的最新", texts(discover.recyclerView.getChildAt(1), R.id.tv_subtitle).get(0));

		store.putValue(AppUtils.gameIndexUrl, "Thu, 01 Jan 2015 00:00:00 GMT");
		discover = (DiscoverFragment) openFindGamesTab(1);
		assertEquals("最新上架", texts(discover.recyclerView.getChildAt(1), R.id.tv_subtitle).get(0));
	}

	@Test
	public void withoutNetworkTheErrorViewShowsAndRetryLoads() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the real network info so it can be restored before the retry.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A disconnected Wi-Fi info makes the app's connectivity check report that there is no
		// network.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		// nothing answers: every request goes to a closed port
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		final SampleAppListFragment ranking = (SampleAppListFragment) openTab(3);
		// The error view is created and shown asynchronously and may still be null at first, so
		// its visibility is polled.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ranking.errorView != null && ranking.errorView.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, ranking.errorView.getVisibility());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_is_not_available),
				texts(ranking.errorView, R.id.tv_no_netework).get(0));

		// Both the proxy and the network must be back before retry is clicked, or the retry would
		// fail the same way.
		networkBack();
		shadowOf(connectivity).setActiveNetworkInfo(online);
		ranking.errorView.findViewById(R.id.btn_news_retry).performClick();
		// A non-empty items list shows that the retry's load has arrived.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ranking.items.size() > 0;
			}
		});
		assertEquals(View.GONE, ranking.errorView.getVisibility());
		assertEquals("斗地主", texts(ranking.recyclerView, R.id.tv_app_name).get(0));
	}
}
