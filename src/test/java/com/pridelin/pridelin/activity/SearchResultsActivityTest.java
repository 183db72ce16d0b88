/*
 * Runs the search-results screen under Robolectric against the back end started at the top of each
 * test. submit() enters a keyword on AppSearchActivity and builds the results screen from the
 * intent that screen starts. tab() clicks a tab title and polls until the page's visible texts
 * contain an expected string. texts() and collectTexts() flatten a view tree into the non-empty
 * texts of its visible TextViews, which the assertions compare as list strings. The tests cover
 * the five tabs, searching again and the saved keyword history, paging in the gift tab, and the
 * empty view shown when the network goes.
 */
package com.pridelin.pridelin.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.SearchHistoryStore;
import com.pridelin.pridelin.member.ApiError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out all their rows
@Config(qualifiers = "h2000dp")
public class SearchResultsActivityTest {

	@Test
	public void aSubmittedKeywordShowsWhatTheServerFindsInEachTab() throws Exception {
		BackEnd.start();
		SearchResultsActivity activity = submit("三国");
		// The titles in strip order; tab() clicks them by this position, 0 to 4.
		assertEquals("[全部, 游戏, 攻略, 资讯, 礼包]", texts(activity.tabStrip).toString());
		// opened from the find-games tab (position 0): 游戏 first
		assertEquals(1, activity.viewPager.getCurrentItem());
		// One game row, as title, download count, size, description and the download button's
		// label.
		assertEquals("[三国群英传, 421000次下载, 70.0MB, 招募名将，逐鹿中原，重现三国烽烟。, 下载]", tab(activity, 1, "三国群英传").toString());
		// each kind under its header (of the rows' texts, the headers and those that hold the keyword)
		List<String> all = new ArrayList<String>();
		for (String text : tab(activity, 0, "三国群英传新手礼包")) {
			// Keeps only the section headers and the texts that contain the keyword, so the
			// comparison ignores counts and other row details.
			if (text.contains("三国") || text.matches("游戏|攻略|资讯|礼包")) {
				all.add(text);
			}
		}
		assertEquals("[游戏, 三国群英传, 招募名将，逐鹿中原，重现三国烽烟。, 攻略, 三国群英传阵容推荐：蜀国骑兵流, 资讯, "
				+ "三国群英传新武将赵云登场, 礼包, 三国群英传VIP礼包, 三国群英传新手礼包]", all.toString());
		assertEquals("[0, 三国群英传阵容推荐：蜀国骑兵流, 11, 没有更多了]", tab(activity, 2, "蜀国").toString());
		assertEquals("[0, 三国群英传新武将赵云登场, 16, 没有更多了]", tab(activity, 3, "赵云").toString());
		// The first six texts are the two gift rows, three texts each: name, state and stock.
		assertEquals("[三国群英传VIP礼包, 已结束, 库存已空, 三国群英传新手礼包, 进行中, 库存50%]", tab(activity, 4, "新手").subList(0, 6).toString());
	}

	@Test
	public void searchingAgainReplacesTheResultsAndRecordsTheKeyword() throws Exception {
		BackEnd.start();
		SearchResultsActivity activity = submit("三国");
		tab(activity, 0, "三国群英传新手礼包");
		// Search again from the results screen with a keyword that matches nothing.
		activity.searchView.setQuery("魔兽");
		activity.findViewById(R.id.btnsearch).performClick();
		// a keyword nothing holds: every tab shows the empty state
		for (int t = 0; t < 5; t++) {
			assertEquals("[暂无数据]", tab(activity, t, "暂无数据").toString());
		}
		// The history store returns ApiError objects with the keyword in detail, newest first:
		// "魔兽" before "三国".
		List<String> history = new ArrayList<String>();
		for (ApiError e : new SearchHistoryStore(activity).loadSearches()) {
			history.add(e.detail);
		}
		assertEquals("[魔兽, 三国]", history.toString());

		// An empty query is refused with a toast, and the previous keyword stays in keyWord.
		activity.searchView.setQuery("");
		activity.findViewById(R.id.btnsearch).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertEquals("魔兽", activity.keyWord);
	}

	@Test
	public void theGiftTabLoadsTheNextPageAtTheEndOfTheList() throws Exception {
		BackEnd.start();
		SearchResultsActivity activity = submit("礼包");
		tab(activity, 4, "礼包");
		// instantiateItem returns the fragment already created for tab 4, so its list is the one
		// on screen.
		ListView list = (ListView) ((Fragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 4)).getView()
				.findViewById(R.id.listview);
		// all twelve gifts of stubs/data/gifts.json: a page of ten, then the next page when the list's end shows
		for (int i = 0; i < 100 && list.getAdapter().getCount() - list.getFooterViewsCount() < 12; i++) {
			// The second page is requested only once the list's end shows, so the loop keeps
			// idling until the rows, not counting footers, reach 12.
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// The adapter's count includes the footer rows, so they are subtracted to count only the
		// gifts.
		assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
		// at the end the footer says so, without the loading row or the retry button
		assertEquals("[没有更多了]", texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).toString());
	}

	@Test
	public void withoutANetworkTheEmptyViewShows() throws Exception {
		BackEnd.start();
		SearchResultsActivity activity = submit("三国");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the connectivity broadcast makes the screen show its empty view.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
	}

	/** Submits the keyword on the search screen and opens the results screen it starts. */
	private static SearchResultsActivity submit(String keyword) throws InterruptedException {
		// Position 0 is the find-games tab, which the first test shows makes the results open on
		// 游戏.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppSearchActivity.class).putExtra("position", 0);
		AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class, intent).setup().get();
		// Waits up to 100 rounds of 50 ms for the search screen's loading view to go, since its
		// first data arrives asynchronously.
		for (int i = 0; i < 100 && search.loadingView.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		search.searchView.setQuery(keyword);
		// A click on clearButton is what submits the query here and records the intent for the
		// results screen.
		search.clearButton.performClick();
		SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		activity.onWindowFocusChanged(true);
		return activity;
	}

	/** Shows tab t (a tap on its title) and returns the texts its page shows once they hold expected. */
	private static List<String> tab(SearchResultsActivity activity, int t, String expected) throws InterruptedException {
		((ViewGroup) activity.tabStrip.getChildAt(0)).getChildAt(t).performClick();
		// The list starts empty, so the loop runs at least once. It returns the last texts it
		// collected even when they never hold expected, leaving the caller's assertion to show
		// them.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < 100 && !out.toString().contains(expected); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			// The adapter hands back the fragment for tab t, and finishUpdate commits any fragment
			// transaction that call began, so the page has a view to read.
			Fragment page = (Fragment) activity.pagerAdapter.instantiateItem(activity.viewPager, t);
			activity.pagerAdapter.finishUpdate(activity.viewPager);
			out = texts(page.getView());
		}
		return out;
	}

	/** The non-empty texts a view shows. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collectTexts(view, out);
		return out;
	}

	private static void collectTexts(View view, List<String> out) {
		// Invisible subtrees are skipped whole, so hidden footers and loading rows add no text.
		// Views that are neither TextViews nor ViewGroups add nothing.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			if (((TextView) view).getText().length() > 0) {
				out.add(((TextView) view).getText().toString());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
