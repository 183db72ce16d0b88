/*
 * Follows a discover section into its game list. FindGamesSupport opens the find-games tab's
 * discover fragment, and the test taps a section row. The started intent must target
 * ListGameActivity with a single page-URL template. That intent is then opened to check the title,
 * the first rows and further paging, and that the filter button and toolbar area start search and
 * the manager.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.fragment.DiscoverFragment;
import com.pridelin.pridelin.fragment.FindGamesSupport;
import com.pridelin.pridelin.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.pridelin.pridelin.fragment.FindGamesSupport.find;
import static com.pridelin.pridelin.fragment.FindGamesSupport.nextStarted;
import static com.pridelin.pridelin.fragment.FindGamesSupport.open;
import static com.pridelin.pridelin.fragment.FindGamesSupport.openFindGamesTab;
import static com.pridelin.pridelin.fragment.FindGamesSupport.scrollPast;
import static com.pridelin.pridelin.fragment.FindGamesSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A titled set of game-list pages, opened from a discover section's row. */
@RunWith(RobolectricTestRunner.class)
public class ListGameActivityTest {

	/**
	 * The rule prepares whatever the FindGamesSupport helpers need for each test.
	 */
	@Rule
	public final FindGamesSupport findGamesSupport = new FindGamesSupport();

	@Test
	public void aDiscoverSectionOpensItsGameListWhichPagesOnAndHasManagerAndSearch() throws Exception {
		// Tab index 1 is expected to be the discover fragment; the cast fails otherwise.
		DiscoverFragment discover = (DiscoverFragment) openFindGamesTab(1);
		// the "最新上架" section row links to the hot list
		find(discover.getView(), RecyclerView.class).getChildAt(1).performClick();
		Intent intent = nextStarted(discover.getActivity());
		assertEquals(ListGameActivity.class.getName(), intent.getComponent().getClassName());
		// The list gets one URL with a "[page]" placeholder, which is filled in for each page it
		// loads.
		assertEquals(Arrays.asList(AppUtils.apiBase + "game/hot/page/[page]"), intent.getStringArrayListExtra("page_urls"));

		ListGameActivity activity = open(intent);
		assertEquals("最新上架", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		RecyclerView list = find(activity.findViewById(R.id.refresh_view), RecyclerView.class);
		assertEquals(Arrays.asList("英雄联盟传说", "全民飞机"), texts(list, R.id.tv_app_name).subList(0, 2));
		// Scrolling past row 11 must trigger loading more pages, so the adapter ends with more
		// than 20 items.
		scrollPast(list, 11);
		assertTrue(list.getAdapter().getItemCount() > 20);

		activity.findViewById(R.id.btn_filter).performClick();
		assertEquals(AppSearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		activity.findViewById(R.id.toolbar_action_area).performClick();
		Intent manager = nextStarted(activity);
		assertEquals(AppMangerActivity.class.getName(), manager.getComponent().getClassName());
		// The manager is asked to open on its page 1.
		assertEquals(1, manager.getIntExtra("page", -1));
	}
}
