/*
 * Robolectric tests drive AppSearchActivity against the stub server that BackEnd.start() brings
 * up. Each test opens the page with an intent carrying "position" and "search", waits until its
 * loadingView stops being VISIBLE, and then reads the list row by row through the adapter. The
 * list shows the hot games first, followed by the history that SearchHistoryStore keeps. A search
 * saves its keyword, starts SearchResultsActivity and finishes the page. BackEnd.start() comes
 * first in every test because the hot list is fetched when the page opens.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.SearchHistoryStore;
import com.pridelin.pridelin.member.ApiError;
import com.pridelin.pridelin.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSearchActivityTest {

	@Test
	public void toolbarSearchShowsHotGamesAndSubmitSavesTheKeywordAndOpensTheResults() throws Exception {
		BackEnd.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The hint comes from the static MainActivity.searchKeyword, which is filled in after
		// start-up. This loop polls up to 100 times at 50 ms (about 5 s), idling the main looper
		// each time, until the keyword is set.
		for (int i = 0; i < 100 && MainActivity.searchKeyword == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		main.findViewById(R.id.btnSearch).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Start-up can launch other activities first, so the intents are skipped one by one until
		// the search page's intent turns up.
		while (!intent.getComponent().getClassName().equals(AppSearchActivity.class.getName())) {
			intent = shadowOf(main).getNextStartedActivity();
		}
		AppSearchActivity activity = open(intent);
		// the six most installed games of stubs/data/games.json, under the hot header
		assertEquals("[热门搜索, 斗地主, 天天跑酷, 三国群英传, 水果消消乐, 全民飞机, 仙侠奇缘]", rows(activity).toString());
		assertEquals("斗地主", activity.searchView.getHint().toString());

		// clearButton acts as the submit button here. With the query 王 it starts the results page
		// with keyWord 王 and position 0, and then finishes the search page.
		activity.searchView.setQuery("王");
		activity.clearButton.performClick();
		Intent results = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchResultsActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("王", results.getStringExtra("keyWord"));
		assertEquals(0, results.getIntExtra("position", -1));
		assertTrue(activity.isFinishing());

		// Reopening the same intent shows the saved 王 under the 搜索历史 header, after the six hot
		// rows.
		activity = open(intent);
		assertEquals("[热门搜索, 斗地主, 天天跑酷, 三国群英传, 水果消消乐, 全民飞机, 仙侠奇缘, 搜索历史, 王]",
				rows(activity).toString());
	}

	@Test
	public void anEmptyKeywordSearchesTheHintOrAsksForAKeyword() throws Exception {
		BackEnd.start();
		// The "search" extra becomes the hint. An empty query then searches the hint and records
		// it as the newest history entry.
		AppSearchActivity activity = open(intentWith("斗地主"));
		activity.clearButton.performClick();
		assertEquals("斗地主", shadowOf(activity).getNextStartedActivity().getStringExtra("keyWord"));
		assertEquals("斗地主", new SearchHistoryStore(activity).loadSearches().get(0).detail);

		// With no keyword in the static field and none in the intent, the hint falls back to 搜索.
		// An empty search then only shows a toast and starts nothing.
		MainActivity.searchKeyword = null;
		activity = open(intentWith(null));
		assertEquals("搜索", activity.searchView.getHint().toString());
		activity.clearButton.performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aHistoryRowIsRemovedAndARowOpensItsResults() throws Exception {
		BackEnd.start();
		SearchHistoryStore store = new SearchHistoryStore(RuntimeEnvironment.getApplication());
		store.addSearch("赛车");
		store.addSearch("三国");
		AppSearchActivity activity = open(intentWith(null));
		ListAdapter adapter = activity.listView.getAdapter();
		// Section headers are drawn inside the first row of their section, so adapter positions
		// match indexes in items. presetCount hot rows come first, then the history, newest first:
		// 三国 was added last, so it sits at presetCount.
		int first = activity.presetCount;
		assertEquals("三国", ((ApiError) activity.items.get(first)).detail);
		// Removing the entry deletes it from the store and rebuilds the list, which leaves only
		// 赛车.
		adapter.getView(first, null, activity.listView).findViewById(R.id.remove).performClick();
		assertEquals(1, store.count());
		assertEquals("[热门搜索, 斗地主, 天天跑酷, 三国群英传, 水果消消乐, 全民飞机, 仙侠奇缘, 搜索历史, 赛车]",
				rows(activity).toString());

		((View) adapter.getView(1, null, activity.listView).findViewById(R.id.tv_searchItemHot).getParent()).performClick();
		// The click listener sits on the hot text's parent view. Position 1 is 天天跑酷, which gets
		// searched, moved to the top of the history, and the page finishes.
		Intent results = shadowOf(activity).getNextStartedActivity();
		assertEquals("天天跑酷", results.getStringExtra("keyWord"));
		assertEquals("天天跑酷", store.loadSearches().get(0).detail);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSettingsRowClearsTheWholeHistory() throws Exception {
		BackEnd.start();
		SearchHistoryStore store = new SearchHistoryStore(RuntimeEnvironment.getApplication());
		store.addSearch("赛车");
		store.addSearch("三国");
		// The settings page's history row clears the same store. The row disables itself once the
		// store is empty, and the search page then shows no history header.
		AppSetupActivity setup = Robolectric.buildActivity(AppSetupActivity.class).setup().get();
		View row = setup.findViewById(R.id.search_history_row);
		assertTrue(row.isEnabled());
		row.performClick();
		assertEquals(0, store.count());
		assertTrue(!row.isEnabled());
		assertEquals("[热门搜索, 斗地主, 天天跑酷, 三国群英传, 水果消消乐, 全民飞机, 仙侠奇缘]", rows(open(intentWith(null))).toString());
	}

	@Test
	public void aFailedHotListShowsTheErrorViewAndRetryLoadsIt() throws Exception {
		BackEnd.start();
		String url = AppUtils.searchHotAppUrl;
		AppSearchActivity activity;
		// AppUtils.searchHotAppUrl is static, so the finally block restores it even if open
		// throws. That keeps the broken path from reaching later tests.
		try {
			// a path the server doesn't answer
			AppUtils.searchHotAppUrl = url + "missing/";
			activity = open(intentWith(null));
		} finally {
			AppUtils.searchHotAppUrl = url;
		}
		// open() waited for loading to end, so the failed request has already swapped the content
		// for the error view.
		assertEquals(View.VISIBLE, activity.errorView.getVisibility());
		assertEquals(View.GONE, activity.contentLayout.getVisibility());
		// Retry fetches again with the restored URL. The load succeeds and yields the six hot
		// rows.
		activity.errorView.findViewById(R.id.btn_news_retry).performClick();
		waitForList(activity);
		assertEquals(View.GONE, activity.errorView.getVisibility());
		assertEquals(6, activity.presetCount);
	}

	private static Intent intentWith(String key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppSearchActivity.class);
		intent.putExtra("position", 0);
		intent.putExtra("search", key);
		return intent;
	}

	private static AppSearchActivity open(Intent intent) throws InterruptedException {
		AppSearchActivity activity = Robolectric.buildActivity(AppSearchActivity.class, intent).setup().get();
		waitForList(activity);
		return activity;
	}

	private static void waitForList(AppSearchActivity activity) throws InterruptedException {
		// The loop waits up to 100 × 50 ms. The sleep lets the background request finish, and
		// idling delivers its result to the UI. On timeout it simply returns, leaving the caller's
		// assertions to fail.
		for (int i = 0; i < 100 && activity.loadingView.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The texts of the list's rows as it shows them, section headers included. */
	private static List<String> rows(AppSearchActivity activity) {
		// Each row is inflated fresh (null convertView), so the texts reflect the adapter's
		// current data rather than recycled views.
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = activity.listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.addAll(SearchResultsActivityTest.texts(adapter.getView(i, null, activity.listView)));
		}
		return texts;
	}
}
