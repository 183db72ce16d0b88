/*
 * Robolectric tests of the main screen's four find-games tabs, driven against the test back end
 * that the FindGamesSupport rule starts. Each test opens a tab, waits for its rows, clicks rows or
 * buttons, and reads the intent that was started. The intent is often opened as an activity so the
 * result page can be checked. Activities started during start-up are drained first, so nextStarted
 * returns only what the click opened. Download buttons are checked through the application's task
 * map; the rule empties that map and the record store before and after each test.
 */
package com.pridelin.pridelin.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.activity.AppDetailActivity;
import com.pridelin.pridelin.activity.GroupListActivity;
import com.pridelin.pridelin.activity.ListGameActivity;
import com.pridelin.pridelin.activity.NewsWebActivity;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.service.CheckUpdateService;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.AutoScrollViewPager;
import com.pridelin.pridelin.view.item.AdItem;
import com.pridelin.pridelin.view.item.ViewType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import static com.pridelin.pridelin.fragment.FindGamesSupport.find;
import static com.pridelin.pridelin.fragment.FindGamesSupport.nextStarted;
import static com.pridelin.pridelin.fragment.FindGamesSupport.open;
import static com.pridelin.pridelin.fragment.FindGamesSupport.openFindGamesTab;
import static com.pridelin.pridelin.fragment.FindGamesSupport.scrollPast;
import static com.pridelin.pridelin.fragment.FindGamesSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find-games tabs of the main screen: 分类, 发现, 专题 and 排行. */
@RunWith(RobolectricTestRunner.class)
public class FindGamesTest {

	/**
	 * The rule's before and after steps run around every test, so download tasks from one test
	 * never show in another.
	 */
	@Rule
	public final FindGamesSupport findGamesSupport = new FindGamesSupport();

	@Test
	public void categoriesListSixteenAndOpenRecommendedAndNewestGamesOfOne() throws Exception {
		// This returns only once the tab's list shows more than one child, so the rows below are
		// already bound.
		Fragment tab = openFindGamesTab(0);
		RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.appTags);
		// The adapter holds 16 categories even if fewer rows are laid out.
		assertEquals(16, list.getAdapter().getItemCount());
		assertEquals("网络游戏", texts(list.getChildAt(0), R.id.classify_name).get(0));

		list.getChildAt(0).performClick();
		Intent intent = nextStarted(tab.getActivity());
		assertEquals(GroupListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("网络游戏", intent.getStringExtra("title"));
		assertEquals(Arrays.asList("推荐", "最新"), intent.getStringArrayListExtra("page_titles"));
		// This builds the activity named by the intent and lets its first loads answer.
		GroupListActivity groupList = open(intent);
		// 推荐 lists the category's games, the most installed first
		assertEquals(Arrays.asList("仙侠奇缘", "英雄联盟传说"), texts(groupList.findViewById(R.id.view_pager), R.id.tv_app_name).subList(0, 2));
	}

	@Test
	public void discoverShowsTheFeedPagesTheHotListAndOpensWhatRowsLinkTo() throws Exception {
		DiscoverFragment discover = (DiscoverFragment) openFindGamesTab(1);
		RecyclerView list = discover.recyclerView;
		// the slider: the five subjects, the most installed game and the newest article
		AutoScrollViewPager slider = find(list, AutoScrollViewPager.class);
		List<String> banners = new ArrayList<String>();
		for (AdItem banner : discover.sliderAdapter.data) {
			banners.add(banner.title);
		}
		// Seven banners: five subjects, one game and one article.
		assertEquals(7, banners.size());
		assertTrue(banners.toString(), banners.containsAll(Arrays.asList("策略为王", "消除控必玩", "斗地主")));
		// the single row: the newest game
		assertEquals("英雄联盟传说", texts(list.getChildAt(1), R.id.tv_app_name).get(0));

		// a subject banner opens its games, the game banner its detail, the article banner the article
		Map<String, Intent> opened = new HashMap<String, Intent>();
		for (int i = 0; i < banners.size(); i++) {
			slider.setCurrentItem(i, false);
			for (int c = 0; c < slider.getChildCount(); c++) {
				// The pager keeps neighbouring pages as children too. The tag "<slider view
				// type>,i" picks the child for banner i, so each click opens that banner's target.
				if (slider.getChildAt(c).getTag().equals(ViewType.VIEW_TYPE_SLIDER.getValue() + "," + i)) {
					slider.getChildAt(c).performClick();
				}
			}
			opened.put(banners.get(i), nextStarted(discover.getActivity()));
		}
		Intent subject = opened.get("策略为王");
		assertEquals(ListGameActivity.class.getName(), subject.getComponent().getClassName());
		// "[page]" stays in the url for the list page to fill in with a page number.
		assertEquals(Arrays.asList(AppUtils.apiBase + "subject/content/id/1/page/[page]"), subject.getStringArrayListExtra("page_urls"));
		Intent detail = opened.get("斗地主");
		assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(AppUtils.apiBase + "game/content/id/114", detail.getStringExtra("url"));
		// The article banner is taken by position, as the seventh banner, not by title.
		Intent article = opened.get(banners.get(6));
		assertEquals(NewsWebActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(AppUtils.apiBase + "news/content/archiveid/5001/", ((NewsInfo) article.getParcelableExtra("_info")).summary);

		// the single row's download button queues the game's download
		list.getChildAt(1).findViewById(R.id.btn_download).performClick();
		// The task map is keyed by download url, so a non-null entry shows the click queued this
		// game.
		assertNotNull(MyApplication.getInstance().getDownloadTask("http://c.content.example/down/5124.apk"));

		// scrolling past the feed brings the hot list, page by page
		int feed = discover.items.size();
		// scrollPast keeps scrolling to the last row until the adapter holds more rows than the
		// feed.
		scrollPast(list, feed + 1);
		assertTrue(discover.page >= 1);
		// The feed grows by at least one page of ten hot-list rows.
		assertTrue(discover.items.size() >= feed + 10);
	}

	@Test
	public void discoverShowsTheSelfUpdateRowWhenTheUpdateCheckFindsANewerVersion() throws Exception {
		DiscoverFragment discover = (DiscoverFragment) openFindGamesTab(1);
		// This is the broadcast the update check sends when it is done. The fragment answers it by
		// putting the update row first.
		discover.getActivity().sendBroadcast(new Intent("check_app_update_done"));
		FindGamesSupport.idle(3);
		assertEquals(ViewType.VIEW_TYPE_UPDATE.getValue(), discover.items.get(0).viewType);
		View row = discover.recyclerView.getChildAt(0);
		// no update APK saved yet: the row's button has the update service fetch it
		row.findViewById(R.id.txt_update).performClick();
		Intent service = shadowOf(discover.getActivity().getApplication()).getNextStartedService();
		// Other services may have been started earlier, so the loop skips them until
		// CheckUpdateService's intent comes up, or the queue runs out.
		while (service != null && !CheckUpdateService.class.getName().equals(service.getComponent().getClassName())) {
			service = shadowOf(discover.getActivity().getApplication()).getNextStartedService();
		}
		assertEquals("com.pridelin.game.down.newversion.apk", service.getAction());
	}

	@Test
	public void subjectsListTheirBannersAndOpenTheirGamesPage() throws Exception {
		Fragment tab = openFindGamesTab(2);
		RecyclerView list = find(tab.getView(), RecyclerView.class);
		assertEquals(Arrays.asList("策略为王", "消除控必玩"), texts(list, R.id.tv_special_subject_title).subList(0, 2));

		list.getChildAt(0).performClick();
		Intent intent = nextStarted(tab.getActivity());
		assertEquals(GroupListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("策略为王", intent.getStringExtra("title"));
		assertEquals(Arrays.asList("special_game"), intent.getStringArrayListExtra("page_types"));
		assertEquals(AppUtils.apiBase + "subject/content/id/1/page/[page]", intent.getStringArrayListExtra("page_urls").get(0));
		// the games page's header shows the subject's picture
		GroupListActivity games = open(intent);
		// The header image is added only after the subject's answer arrives, so the test polls for
		// the view before reading it.
		FindGamesSupport.waitFor(() -> games.findViewById(R.id.description_image) != null);
		ImageView picture = (ImageView) games.findViewById(R.id.description_image);
		// The check needs the picture shown, laid out with a height, and holding a drawable, not
		// just present in the views.
		assertTrue(picture.isShown() && picture.getHeight() > 0 && picture.getDrawable() != null);
	}

	@Test
	public void rankingButtonsDoWhatTheGameStateSays() throws Exception {
		// 斗地主 is installed at the listed version: its button opens the game
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		// The game is installed with version code 510. The existing comment calls this the listed
		// version.
		PackageInfo landlord = DownloadHost.install("com.example.landlord", null, null, 510, "/data/app/landlord.apk");
		ComponentName main = new ComponentName(landlord.packageName, landlord.packageName + ".Main");
		shadowOf(packages).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// A launcher filter on a main activity lets the package manager resolve a launch intent
		// for the package. Without it, the button could not open the game.
		shadowOf(packages).addIntentFilterForActivity(main, launcher);

		SampleAppListFragment ranking = (SampleAppListFragment) openFindGamesTab(3);
		TextView open = (TextView) ranking.recyclerView.getChildAt(0).findViewById(R.id.btn_download);
		assertEquals("打开", open.getText().toString());
		open.performClick();
		assertEquals(main, nextStarted(ranking.getActivity()).getComponent());

		// a game being downloaded: its button pauses the download
		View download = ranking.recyclerView.getChildAt(1).findViewById(R.id.btn_download);
		// Per the existing comment the game is downloading, yet the first click takes its task to
		// status 1 and the second to status 3.
		download.performClick();
		TaskInfo task = MyApplication.getInstance().getDownloadTask("http://c.content.example/down/5107.apk");
		assertEquals(1, task.status);
		download.performClick();
		assertEquals(3, task.status);
	}

	@Test
	public void rankingNumbersTheMostInstalledPagesOnAndOpensDetailOrQueuesTheDownload() throws Exception {
		SampleAppListFragment ranking = (SampleAppListFragment) openFindGamesTab(3);
		RecyclerView list = ranking.recyclerView;
		// The position text counts from 1, so the first two rows read "1" and "2".
		assertEquals(Arrays.asList("1", "2"), texts(list, R.id.tv_app_pos).subList(0, 2));
		assertEquals(Arrays.asList("斗地主", "天天跑酷"), texts(list, R.id.tv_app_name).subList(0, 2));

		// The click goes to the row's container view, not to the row itself.
		list.getChildAt(0).findViewById(R.id.app_item_container).performClick();
		Intent detail = nextStarted(ranking.getActivity());
		assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("斗地主", ((GameInfo) detail.getSerializableExtra("info")).gameName);

		list.getChildAt(1).findViewById(R.id.btn_download).performClick();
		assertNotNull(MyApplication.getInstance().getDownloadTask("http://c.content.example/down/5107.apk"));

		// A total above 11 needs a second page, so the page index reaches at least 2.
		scrollPast(list, 11);
		assertTrue(ranking.pageIndex >= 2);
		// With pages of ten, page index 2 gives 20 rows. Index 3 would give 30, but the expected
		// count stops at 24.
		assertEquals(Math.min(24, ranking.pageIndex * 10), ranking.items.size());
	}
}
