/*
 * Checks MyFavActivity against a game favourited on its detail screen and an article saved
 * directly to RecordStore. The AppDetailActivityTest helpers prepare data, open game 101's detail
 * screen and idle the looper. The detail activity stays alive, so its second favourite tap shows
 * whether the already-open favourites list follows a removal. The test ends with the toolbar
 * buttons and deletes the saved article.
 */
package com.pridelin.pridelin.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.fragment.DynamicFragment;
import com.pridelin.pridelin.fragment.SampleAppListFragment;
import com.pridelin.pridelin.member.NewsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix a 360 by 2000 dp screen for the lists to lay out in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MyFavActivityTest {

	@Test
	public void listsFavouriteGamesAndArticlesAndFollowsARemovalOnTheDetail() throws Exception {
		AppDetailActivityTest.prepare();
		AppDetailActivity detail = AppDetailActivityTest.open(101);
		// The first tap marks game 101 as a favourite; the same tap later removes it.
		detail.actionBar.getCustomView().findViewById(R.id.favorite).performClick();
		// an article kept as the reader's favourite button keeps it
		NewsInfo article = new NewsInfo();
		article.serverId = 5002;
		article.title = "星际远征新手攻略：前七天怎么玩";
		// The summary field holds the article's page URL, which is also the key deleteNews uses at
		// the end.
		article.summary = "http://api.portal.example/news/content/archiveid/5002/";
		RecordStore.getInstance(detail).saveNews(article);

		MyFavActivity fav = Robolectric.buildActivity(MyFavActivity.class).setup().get();
		AppDetailActivityTest.idle();
		ViewPager pager = (ViewPager) fav.findViewById(R.id.pager);
		assertEquals("游戏", pager.getAdapter().getPageTitle(0));
		View games = page(fav, SampleAppListFragment.class);
		// The message argument prints the row texts found, in case the game is missing.
		assertTrue(AppDetailActivityTest.texts(games).toString(), AppDetailActivityTest.texts(games).contains("星际远征"));
		// Moving to page 1 is what brings the articles fragment's list into use before it is read.
		pager.setCurrentItem(1);
		AppDetailActivityTest.idle();
		ListView news = (ListView) page(fav, DynamicFragment.class).findViewById(R.id.list);
		List<String> titles = new ArrayList<String>();
		// Only NewsInfo items are collected, so any other kind of adapter item is skipped.
		for (int i = 0; i < news.getAdapter().getCount(); i++) {
			if (news.getAdapter().getItem(i) instanceof NewsInfo) {
				titles.add(((NewsInfo) news.getAdapter().getItem(i)).title);
			}
		}
		assertEquals("[星际远征新手攻略：前七天怎么玩]", titles.toString());

		// The favourites activity is not rebuilt, so the game must disappear from its existing
		// games page.
		detail.actionBar.getCustomView().findViewById(R.id.favorite).performClick();
		AppDetailActivityTest.idle();
		assertTrue(AppDetailActivityTest.texts(games).toString(), !AppDetailActivityTest.texts(games).contains("星际远征"));

		// the toolbar: search, the manager, close
		fav.findViewById(R.id.myfav_search).performClick();
		assertEquals(AppSearchActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
		fav.findViewById(R.id.mymanage).performClick();
		assertEquals(AppMangerActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
		fav.findViewById(R.id.close).performClick();
		assertTrue(fav.isFinishing());
		// the stores are one a process: the article is not left to other tests
		RecordStore.getInstance(fav).deleteNews(article.summary);
	}

	/**
	 * Finds the first attached fragment of the given type and returns its view. If none exists, it
	 * throws an AssertionError naming the type.
	 */
	private static View page(MyFavActivity activity, Class<?> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(type.getName());
	}
}
