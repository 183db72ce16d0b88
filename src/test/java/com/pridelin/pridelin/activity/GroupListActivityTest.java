/*
 * Robolectric tests cover GroupListActivity, reached from the find-games tabs through
 * FindGamesSupport. openFrom taps the first row of a tab's RecyclerView and builds the activity
 * from the intent that tap started. One test checks a category host: its title, tabs, newest page,
 * pending-update badge and toolbar buttons. The other checks a subject page: its header, intro,
 * game rows and a download button that registers a task. Pages fill asynchronously, so waitFor
 * polls a Callable until the expected rows appear.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.fragment.FindGamesSupport;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.view.MyPullToRefreshViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.pridelin.pridelin.fragment.FindGamesSupport.nextStarted;
import static com.pridelin.pridelin.fragment.FindGamesSupport.open;
import static com.pridelin.pridelin.fragment.FindGamesSupport.openFindGamesTab;
import static com.pridelin.pridelin.fragment.FindGamesSupport.texts;
import static com.pridelin.pridelin.fragment.FindGamesSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The tabbed list host (opened from 分类) and a subject's games page in it (opened from 专题). */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

	/**
	 * JUnit applies this rule around each test, which runs the set-up and tear-down
	 * FindGamesSupport defines.
	 */
	@Rule
	public final FindGamesSupport findGamesSupport = new FindGamesSupport();

	/** Opens the list host the way the app does: a tap on a row of the find-games tab at index. */
	private static GroupListActivity openFrom(int tab) throws Exception {
		// Per the tests below, tab 0 leads to the 网络游戏 category and tab 2 to the 策略为王 subject.
		android.support.v4.app.Fragment fragment = openFindGamesTab(tab);
		RecyclerView list = FindGamesSupport.find(fragment.getView(), RecyclerView.class);
		list.getChildAt(0).performClick();
		return open(nextStarted(fragment.getActivity()));
	}

	@Test
	public void hostsThePagesWithTabsAToolbarForManagerAndSearchAndThePendingUpdateBadge() throws Exception {
		MyApplication app = MyApplication.getInstance();
		// An installed item is stored so the badge has something to count. It is deleted at the
		// end because RecordStore outlives the test.
		AppItem update = new AppItem();
		update.name = "com.example.farmsim";
		update.appId = "模拟农场";
		update.installed = true;
		RecordStore.getInstance(app).saveItem(update);

		final GroupListActivity activity = openFrom(0);
		assertEquals("网络游戏", ((TextView) activity.findViewById(R.id.title_group_list)).getText().toString());
		assertEquals(Arrays.asList("推荐", "最新"), texts(activity.findViewById(R.id.tabStrip), View.NO_ID));
		// the 最新 page lists the category's newest game first
		final ViewPager pager = (ViewPager) ((MyPullToRefreshViewPager) activity.findViewById(R.id.view_pager)).getRefreshableView();
		// Switching without animation makes page 1 current at once. Its fragment then loads the
		// list, so the wait checks both that the view exists and that it has names.
		pager.setCurrentItem(1, false);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View newest = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
				return newest != null && !texts(newest, R.id.tv_app_name).isEmpty();
			}
		});
		View newest = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		assertEquals("英雄联盟传说", texts(newest, R.id.tv_app_name).get(0));

		// the badge counts the games with a pending update
		TextView badge = (TextView) activity.findViewById(R.id.badge_text);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The badge must show exactly RecordStore's pending count, read after the item above was
		// saved.
		assertEquals(String.valueOf(RecordStore.getInstance(app).countPending()), badge.getText().toString());

		activity.findViewById(R.id.toobar_right).performClick();
		assertEquals(AppSearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		activity.findViewById(R.id.badge_bg).performClick();
		Intent manager = nextStarted(activity);
		assertEquals(AppMangerActivity.class.getName(), manager.getComponent().getClassName());
		// The badge opens the manager on page 1.
		assertEquals(1, manager.getIntExtra("page", -1));
		activity.findViewById(R.id.back_home).performClick();
		assertTrue(activity.isFinishing());
		RecordStore.getInstance(app).deleteItem(update.name);
	}

	@Test
	public void aSubjectPageShowsItsHeaderAndIntroOverItsGamesWithDownloadButtons() throws Exception {
		GroupListActivity activity = openFrom(2);
		final View page = activity.findViewById(R.id.recycler_view);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// More than one name means the subject's games have loaded and the page holds more
				// than a single row.
				return texts(page, R.id.tv_app_name).size() > 1;
			}
		});
		assertEquals("策略为王", ((TextView) activity.findViewById(R.id.title_group_list)).getText().toString());
		assertEquals(Arrays.asList("运筹帷幄，决胜千里：精选策略与塔防佳作。"), texts(page, R.id.description));
		assertEquals(Arrays.asList("星际远征", "塔防守卫"), texts(page, R.id.tv_app_name).subList(0, 2));
		// the header, the subject's four games and the footer
		assertEquals(6, ((RecyclerView) page).getAdapter().getItemCount());

		((RecyclerView) page).getChildAt(1).findViewById(R.id.btn_download).performClick();
		// Child 1 is the first game after the header. Its button registers a download task under
		// that game's URL.
		assertNotNull(MyApplication.getInstance().getDownloadTask("http://c.content.example/down/5101.apk"));
	}
}
