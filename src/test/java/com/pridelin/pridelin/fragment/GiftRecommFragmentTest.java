/*
 * Checks the gift tab's two GiftRecommFragment lists: recommended and latest. It checks their
 * order across two pages, their status labels and their end-of-list footer, and that tapping a
 * gift starts GiftPopupActivity with that gift's GiftInfo. A second test covers the error view on
 * an unreachable URL, retry after the URL is switched, and a later fragment filled from
 * LocalDataStore pages while the server stays out of reach. The static helpers add, waitFor,
 * names, row and text are shared by both tests. waitFor gives up silently after about five
 * seconds, leaving the failure to the assertions that follow.
 */
package com.pridelin.pridelin.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.MainActivityTest;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.activity.GiftPopupActivity;
import com.pridelin.pridelin.activity.SearchResultsActivityTest;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.MyPullToRefreshViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets every loaded row be laid out. row() depends on this, because it looks only
 * through the ListView's laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class GiftRecommFragmentTest {

	@Test
	public void giftsTabPagesThroughRecommendedAndLatestGiftsAndAGiftOpensItsCard() throws Exception {
		BackEnd.start();
		MainActivity activity = MainActivityTest.started();
		// Tab 2 hosts the GroupFragments found under the "libao" tag.
		activity.showTab(2);
		ShadowLooper.idleMainLooper();
		GroupFragments group = (GroupFragments) activity.getSupportFragmentManager().findFragmentByTag("libao");
		// The ViewPager sits inside the pull-to-refresh wrapper, and getRefreshableView returns
		// it.
		ViewPager pager = (ViewPager) ((MyPullToRefreshViewPager) group.getView().findViewById(R.id.view_pager)).getRefreshableView();
		GiftFragmentAdapter adapter = (GiftFragmentAdapter) pager.getAdapter();
		GiftRecommFragment recommend = (GiftRecommFragment) adapter.getFragment(0);
		// the whole first page shows, so the list asks for the second one too
		waitFor(recommend, 12);
		// 推荐: the gifts of the most installed games first
		assertEquals("[斗地主欢乐豆礼包, 天天跑酷新手礼包, 三国群英传新手礼包, 三国群英传VIP礼包, 水果消消乐新手礼包, 水果消消乐每日礼包, 全民飞机新手礼包, "
				+ "全民飞机周末礼包, 仙侠奇缘新手礼包, 仙侠奇缘春节礼包, 王者之剑新手礼包, 王者之剑公测礼包]", names(recommend).toString());
		assertEquals("进行中", text(row(recommend, "斗地主欢乐豆礼包"), R.id.gift_version_view));
		assertEquals("已结束", text(row(recommend, "三国群英传VIP礼包"), R.id.gift_version_view));
		assertTrue(text(row(recommend, "仙侠奇缘春节礼包"), R.id.gift_version_view).endsWith("开抢"));
		// the second page was the last: the footer says no more is left
		assertEquals("[没有更多了]", SearchResultsActivityTest.texts(recommend.footerView).toString());

		// Switching the pager to page 1 brings up the latest-gifts fragment, which loads on its
		// own.
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		GiftRecommFragment latest = (GiftRecommFragment) adapter.getFragment(1);
		waitFor(latest, 12);
		assertEquals("[仙侠奇缘春节礼包, 全民飞机周末礼包, 水果消消乐每日礼包, 全民飞机新手礼包]", names(latest).subList(0, 4).toString());

		// Drops the activities started at start-up, so getNextStartedActivity returns the one the
		// row click starts.
		MyMoreFragmentTest.drain(activity);
		row(latest, "全民飞机周末礼包").performClick();
		Intent card = shadowOf(activity).getNextStartedActivity();
		assertEquals(GiftPopupActivity.class.getName(), card.getComponent().getClassName());
		GiftInfo gift = (GiftInfo) card.getSerializableExtra("GiftInfo");
		assertEquals(212, gift.id);
		assertEquals("com.example.planewar", gift.packageName);
	}

	@Test
	public void noConnectionShowsTheErrorAndRetryLoadsThenTheCachedPageStandsInForTheServer() throws Exception {
		BackEnd.start();
		String unreachable = "http://api.portal.example:1/gift/list/type/libao/page/[page]/count/10";
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Without a cached page 1, the first fragment cannot fall back to the store and has to
		// show the error view.
		LocalDataStore.getInstance(host).deleteGifts(1);
		GiftRecommFragment fragment = add(host, unreachable);
		// Polls up to 100 times at 50 ms, idling the main looper each round so the failure result
		// can reach the UI.
		for (int i = 0; i < 100 && fragment.errorView.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(View.VISIBLE, fragment.errorView.getVisibility());
		assertEquals(0, fragment.items.size());

		// Changing the url field before clicking retry makes the retry load the real list.
		fragment.url = AppUtils.giftLibaoUrl;
		fragment.errorView.findViewById(R.id.btn_news_retry).performClick();
		waitFor(fragment, 12);
		assertEquals(View.GONE, fragment.errorView.getVisibility());
		assertEquals("斗地主欢乐豆礼包", names(fragment).get(0));

		// the server out of reach again: the pages come from the store
		GiftRecommFragment cached = add(Robolectric.buildActivity(FragmentActivity.class).setup().get(), unreachable);
		waitFor(cached, 12);
		assertEquals(names(fragment), names(cached));
		assertEquals(View.GONE, cached.errorView.getVisibility());
	}

	static GiftRecommFragment add(FragmentActivity host, String url) {
		// commitNow attaches the fragment synchronously, so its views, such as errorView, exist
		// when this method returns.
		GiftRecommFragment fragment = (GiftRecommFragment) GiftRecommFragment.newInstance(url, false, 1);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment;
	}

	static void waitFor(GiftRecommFragment fragment, int count) throws InterruptedException {
		// items is checked for null because it may not exist until the fragment has started
		// loading. Each round sleeps 50 ms and then runs the queued main-looper work.
		for (int i = 0; i < 100 && (fragment.items == null || fragment.items.size() < count); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	static List<String> names(GiftRecommFragment fragment) {
		List<String> out = new ArrayList<String>();
		// Every item is cast to GiftInfo, so any other item type fails here with a
		// ClassCastException.
		for (Object o : fragment.items) {
			out.add(((GiftInfo) o).name);
		}
		return out;
	}

	static View row(GiftRecommFragment fragment, String name) {
		ListView list = fragment.listView;
		// Only laid-out children are searched. A gift scrolled out of view is reported as not
		// shown.
		for (int i = 0; i < list.getChildCount(); i++) {
			View title = list.getChildAt(i).findViewById(R.id.gift_name_view);
			if (title != null && ((TextView) title).getText().toString().equals(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not shown");
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
