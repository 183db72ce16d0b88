/*
 * Robolectric tests of DynamicFragment, both as the news tab's channel pages and as the favourites
 * page, with the NewsSupport rule. Each test reaches its fragment through the view pager, drives
 * it with taps and with direct calls to the fragment's scroll listener, and checks the adapter,
 * the started activities and the stores. Loads finish outside the test's own calls, so waitFor
 * sleeps and runs the main looper until the adapter holds enough rows.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.MainActivityTest;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.activity.MyFavActivity;
import com.pridelin.pridelin.activity.NewsSupport;
import com.pridelin.pridelin.activity.NewsWebActivity;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.MyPullToRefreshViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest {

	@Rule
	public final NewsSupport newsSupport = new NewsSupport();

	@Test
	public void newsTabPagesEachChannelUnderTheSliderAndATapOpensTheArticleAndMarksItRead() throws Exception {
		MainActivity activity = MainActivityTest.started();
		activity.showTab(1);
		ShadowLooper.idleMainLooper();
		// The news tab's group fragment is found by its tag "dongtai". Its pager sits inside the
		// pull-to-refresh wrapper.
		GroupFragments group = (GroupFragments) activity.getSupportFragmentManager().findFragmentByTag("dongtai");
		ViewPager pager = (ViewPager) ((MyPullToRefreshViewPager) group.getView().findViewById(R.id.view_pager)).getRefreshableView();
		DsynmicPageAdapter channels = (DsynmicPageAdapter) pager.getAdapter();
		assertEquals("[趣闻, 抢鲜, 精选, 评测]", java.util.Arrays.toString(channels.titles));

		// 趣闻 (newsCuriosityUrl): its three articles, newest first, and no slider
		DynamicFragment curiosity = (DynamicFragment) channels.getFragment(0);
		waitFor(curiosity, 3);
		assertEquals("趣闻：玩家用农场游戏种出像素画", curiosity.adapter.getNews(0).title);
		// No header view is added for this channel, so no slider appears above it.
		assertEquals(0, curiosity.listView.getHeaderViewsCount());

		// 抢鲜 (newsIndexUrl): the slider over the first page of ten; scrolling to the end loads the last one
		pager.setCurrentItem(1, false);
		DynamicFragment index = (DynamicFragment) channels.getFragment(1);
		waitFor(index, 10);
		assertEquals(10, index.adapter.getCount());
		assertEquals(2, index.bannerAdapter.getCount());
		// laid out over the list, the slider has its height and a tap on its second slide opens that article
		index.bannerPager.setCurrentItem(1, false);
		// An exact 320 × 470 layout gives the list and its slider header real sizes, so a tap has
		// a place to land.
		index.listView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		index.listView.layout(0, 0, 320, 470);
		assertTrue(index.bannerPager.getHeight() > 0);
		// The tap falls at the middle of the slider, and the slider is on page 1, so it opens that
		// slide's article (5003).
		tap(index.listView, 160, index.bannerPager.getHeight() / 2);
		Intent slideReader = shadowOf(activity).getNextStartedActivity();
		assertEquals(String.format(AppUtils.newsContentUrl, 5003), ((NewsInfo) slideReader.getParcelableExtra("_info")).summary);
		assertFalse(index.endReached);
		// Here first visible 4 plus 8 visible reaches the total of 12. Then state 0, AbsListView's
		// idle state, asks for the next page.
		index.scrollListener.onScroll(index.listView, 4, 8, 12);
		index.scrollListener.onScrollStateChanged(index.listView, 0);
		waitFor(index, 11);
		assertEquals(11, index.adapter.getCount());
		assertEquals("英雄联盟传说打野路线详解", index.adapter.getNews(10).title);
		// The second page held only one article, so the fragment marks the end.
		assertTrue(index.endReached);

		// a tap opens the article reader on the article's content address and marks the row read
		View row = index.adapter.getView(0, null, index.listView);
		row.performClick();
		Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), reader.getComponent().getClassName());
		NewsInfo info = reader.getParcelableExtra("_info");
		assertEquals(String.format(AppUtils.newsContentUrl, 5001), info.summary);
		// The reader gets 1 as _index for adapter row 0.
		assertEquals(1, reader.getIntExtra("_index", -1));
		assertTrue(index.adapter.getNews(0).read);
		// The read flag is written back to the local store, not only to the adapter row.
		NewsInfo cached = (NewsInfo) LocalDataStore.getInstance(activity).loadNewsPage(1, 0).get(0);
		assertEquals(5001, cached.serverId);
		assertTrue(cached.read);
	}

	@Test
	public void favouritesPageFromTheStoreWithoutNetworkAndDropARemovedArticle() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Eleven favourites are stored, one more than the first page of ten, so a second page
		// exists.
		for (int i = 1; i <= 11; i++) {
			NewsInfo n = new NewsInfo();
			n.serverId = 6000 + i;
			n.title = "收藏" + i;
			n.summary = String.format(AppUtils.newsContentUrl, n.serverId);
			RecordStore.getInstance(context).saveNews(n);
		}
		MyFavActivity activity = Robolectric.buildActivity(MyFavActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(1, false);
		ShadowLooper.idleMainLooper();
		// The favourites list is the pager's second item. The pager is moved there first so the
		// item is created and loaded.
		DynamicFragment favourites = (DynamicFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
		waitFor(favourites, 10);
		assertEquals(10, favourites.adapter.getCount());

		// offline, scrolling to the end still reads the next page from the store
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Here 3 + 8 reaches the total of 11. Even offline, the next page comes from the store
		// with no network call.
		favourites.scrollListener.onScroll(favourites.listView, 3, 8, 11);
		favourites.scrollListener.onScrollStateChanged(favourites.listView, 0);
		assertEquals(11, favourites.adapter.getCount());
		assertTrue(favourites.endReached);

		// the reader's un-favourite broadcast drops the row
		context.sendBroadcast(new Intent("com.pridelin.you.fav.article.update").putExtra("_isRemove", true).putExtra("_id", 6003L));
		ShadowLooper.idleMainLooper();
		assertEquals(10, favourites.adapter.getCount());
		// The rows keep the stored order, so after the drop, index 2 holds the fourth favourite.
		assertEquals("收藏4", favourites.adapter.getNews(2).title);
	}

	/** A finger's tap at x, y of view. */
	public static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down, at the same point, so the view sees a click
		// rather than a drag. Idling then runs any posted click work.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	static void waitFor(DynamicFragment f, int count) throws InterruptedException {
		// The loop tries at most 200 times with 25 ms sleeps, about 5 s in all. A null adapter
		// counts as not ready. On timeout it returns quietly, so the assertion that follows is
		// what fails.
		for (int i = 0; i < 200 && (f.adapter == null || f.adapter.getCount() < count); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}
}
