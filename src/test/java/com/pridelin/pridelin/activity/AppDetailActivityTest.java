/*
 * Exercises AppDetailActivity against the local BackEnd. The activity can be opened by id, by a
 * list's GameInfo row or by a detail address. It loads a header and three fragment pages (detail,
 * comments, strategy), and each test checks what those pages show and which intent a tap starts.
 * The helpers form the shared path: prepare starts the server and releases the image request
 * queue. open launches from a throwaway Activity, builds the detail activity with the captured
 * intent, waits for loadFinished and then idles so the pages' Volley answers arrive. texts and
 * findText walk only visible views, so assertions see what the screen shows.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.fragment.appdetail.AppCommentFragment;
import com.pridelin.pridelin.fragment.appdetail.AppDetailFragment;
import com.pridelin.pridelin.fragment.appdetail.RaidersListFragment;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.scroll.ScrollerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets each page's RecyclerView lay out all of its rows as children, which texts
 * and getChildAt depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AppDetailActivityTest {

	@Test
	public void openedFromAListShowsHeaderDetailRowsAndCommentsAndEachRowOpensItsTarget() throws Exception {
		prepare();
		GameInfo row = new GameInfo();
		row.id = 102;
		row.gameName = "水果消消乐";
		row.packageName = "com.example.fruitmatch";
		row.address = "http://c.content.example/down/5102.apk";
		row.icon = "http://c.content.example/icon/102.png";
		row.version = "1.4.2";
		row.versionCode = 142;
		row.sizeString = "20.0MB";
		row.installCount = 356000;
		row.updateTime = 1700500000;
		AppDetailActivity activity = open(row);
		assertEquals("水果消消乐", activity.nameText.getText().toString());
		// 356000 downloads shows as 35.6 in units of ten thousand (356000 / 10000), joined by a
		// comma to the row's size string.
		assertEquals("35.6万次下载，20.0MB", activity.infoText.getText().toString());
		View detail = page(activity, AppDetailFragment.class);
		List<String> texts = texts(detail);
		// Visible texts in tree order: description, two gifts each with its button label,
		// introduction, category label, update day, version, then the related-games block with its
		// header and three games.
		assertEquals("[休闲时间的好伙伴。, 水果消消乐每日礼包, 体力x3, 领取, 水果消消乐新手礼包, 金币x1000 体力x5, 领取, 轻松好玩的三消游戏，上百关卡等你挑战。\n每周更新新关卡。, "
				+ "休闲益智, 2023.11.20, v1.4.2, 大家还在玩, 热门游戏, 更多, 斗地主, 天天跑酷, 三国群英传]", texts.toString());
		// Comments page: nickname, day, text and the end-of-list marker; the strategy page has no
		// articles for this game.
		assertEquals("[消消达人, 2023-11-21, 第58关好难。, 没有更多了]", texts(page(activity, AppCommentFragment.class)).toString());
		assertEquals("[暂无数据]", texts(page(activity, RaidersListFragment.class)).toString());

		// a screenshot opens the viewer at that screenshot
		RecyclerView shots = (RecyclerView) list(detail).getChildAt(1).findViewById(R.id.recyclerView);
		shots.getChildAt(1).performClick();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ThumbnailActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("index", -1));
		assertEquals("[http://c.content.example/shot/102/1.jpg, http://c.content.example/shot/102/2.jpg]",
				viewer.getStringArrayListExtra("thumb").toString());
		// a gift (the newest first) opens its card
		detail.findViewById(R.id.package_item_2).performClick();
		Intent gift = shadowOf(activity).getNextStartedActivity();
		assertEquals(GiftPopupActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals("水果消消乐新手礼包", ((GiftInfo) gift.getSerializableExtra("GiftInfo")).name);
		// the category label opens its list, a related game its detail, the row's header the ranking
		((View) findText(detail, "休闲益智").getParent()).performClick();
		Intent label = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListGameActivity.class.getName(), label.getComponent().getClassName());
		// The list address is handed on with the literal [page] placeholder still in it.
		assertEquals("[http://api.portal.example/game/puz/order/recommend/page/[page]]", label.getStringArrayListExtra("page_urls").toString());
		((View) findText(detail, "天天跑酷").getParent()).performClick();
		Intent other = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), other.getComponent().getClassName());
		assertEquals(107, ((GameInfo) other.getSerializableExtra("info")).id);
		list(detail).getChildAt(6).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals("[http://api.portal.example/game/rank/page/[page]]", more.getStringArrayListExtra("page_urls").toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aMostlySidewaysDragGoesToThePagesAndADragUpOnTheHeaderFoldsIt() throws Exception {
		prepare();
		AppDetailActivity activity = open(102);
		ScrollerLayout layout = activity.scrollerLayout;
		int width = layout.getWidth();
		// low on the pages, 300 px to the left and 100 up: the header stays
		drag(activity, layout, width - 20, layout.getHeight() - 20, -300, -100);
		assertEquals(0, layout.getScrollY());
		// on the header's blank side, below the action bar, 200 px up: the header folds
		drag(activity, layout, width - 20, activity.findViewById(R.id.header_view).getHeight() - 10, 0, -200);
		// After folding, the layout has scrolled as far as it can.
		assertEquals(layout.getMaxScrollY(), layout.getScrollY());
	}

	/** A finger down at (x, y) of the view, moved by (dx, dy) in five slow steps and lifted, as the window hands it on. */
	private static void drag(Activity activity, View view, int x, int y, int dx, int dy) {
		int[] at = new int[2];
		// Events go to the decor view, which dispatches them by window position, so the layout's
		// offset in the window is added to x and y.
		view.getLocationInWindow(at);
		View window = activity.getWindow().getDecorView();
		// Every event shares this down time; only the event time moves on.
		long down = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		for (int i = 1; i <= 5; i++) {
			// Step i lies i/5 of the way with 200 ms between steps, using integer division; dx
			// -300 gives -60, -120, -180, -240 and -300, and the fifth step is the lift at the end
			// point.
			window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 200, i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					at[0] + x + dx * i / 5, at[1] + y + dy * i / 5, 0));
		}
	}

	@Test
	public void strategyTabListsTheGamesStrategyArticlesAndATapOpensTheReader() throws Exception {
		prepare();
		AppDetailActivity activity = open(101);
		View strategy = page(activity, RaidersListFragment.class);
		// One article with its two counts, then the end-of-list marker.
		assertEquals("[星际远征新手攻略：前七天怎么玩, 20, 1, 没有更多了]", texts(strategy).toString());
		list(strategy).getChildAt(0).performClick();
		Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), reader.getComponent().getClassName());
		NewsInfo article = reader.getParcelableExtra("_info");
		assertEquals(5002, article.serverId);
		// The reader is given the article's content address in the summary field.
		assertEquals("http://api.portal.example/news/content/archiveid/5002/", article.summary);
		// Opening the article records its id in RecordStore.
		assertTrue(RecordStore.getInstance(activity).existsName(5002));
	}

	@Test
	public void favouriteIsKeptAndBroadcastOnAndOffAndShareSendsTheGamesPage() throws Exception {
		prepare();
		AppDetailActivity activity = open(106);
		// The favourite button sits in the action bar's custom view; each tap toggles the stored
		// entry.
		View favourite = activity.actionBar.getCustomView().findViewById(R.id.favorite);
		favourite.performClick();
		assertTrue(RecordStore.getInstance(activity).existsEntry(106));
		favourite.performClick();
		assertFalse(RecordStore.getInstance(activity).existsEntry(106));
		List<String> sent = new ArrayList<String>();
		// Robolectric records every broadcast sent; only the favourite-change ones are kept, each
		// as "flag id", so the list also checks their order.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("action_notify_favorite_change".equals(i.getAction())) {
				sent.add(i.getBooleanExtra("favorite", false) + " " + ((GameInfo) i.getSerializableExtra("game")).id);
			}
		}
		assertEquals("[true 106, false 106]", sent.toString());

		activity.actionBar.getCustomView().findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text is passed as the message, so a failure prints it.
		assertTrue(text, text.contains("「三国群英传」") && text.endsWith("http://m.gamebox.example/youxi/106/"));
	}

	@Test
	public void downloadButtonQueuesTheGameAfterItsSpecialNoteAndOpensItOnceInstalled() throws Exception {
		prepare();
		// Mounted storage and Wi-Fi are set up before the tap, as a device would have them.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownloadHost.connectWifi();
		AppDetailActivity activity = open(104);
		activity.downloadButton.performClick();
		// Lets the note dialog show before its views are searched.
		ShadowLooper.idleMainLooper();
		// the game's special note comes first; going on queues the download
		TextView note = (TextView) findText(activity.dialog.getView(), "本游戏需要联网，安装包较大，建议在WiFi下载。");
		assertTrue(note != null);
		findText(activity.dialog.getView(), "继续安装").performClick();
		// queued drains the started services, so the installed case below starts with an empty
		// queue.
		assertTrue(queued("http://c.content.example/down/5104.apk"));

		// From here the game counts as installed: a cache entry with version code 520, a launcher
		// activity the package manager resolves, and no download task for its address; the same
		// button then starts the game's launcher activity.
		MyApplication.getInstance().getAppInfoCache().put("com.example.swordmagic", installed(520));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.swordmagic");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.swordmagic";
		info.activityInfo.name = "com.example.swordmagic.Main";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, info);
		MyApplication.getInstance().removeDownloadTask("http://c.content.example/down/5104.apk");
		activity.downloadButton.performClick();
		assertEquals("com.example.swordmagic", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void commentBarOfAnInstalledGamePostsACommentThatStaysAfterReopeningAndRefusesAnEmptyOne() throws Exception {
		prepare();
		// Marking the game installed is what lets the comment bar appear on the comments page.
		MyApplication.getInstance().getAppInfoCache().put("com.example.speedrace", installed(301));
		// a comment on another game came first
		RecordStore.getInstance(RuntimeEnvironment.getApplication()).addRow("com.example.landlord", 510, "5.1");
		AppDetailActivity activity = open(103);
		// The bar stays hidden on the first page and shows only once the pager is on item 1, the
		// comments page.
		assertEquals(View.GONE, activity.commentBar.getVisibility());
		activity.viewPager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, activity.commentBar.getVisibility());
		// The comment input is a search-style widget; its inner EditText holds the text.
		EditText input = (EditText) activity.commentInput.findViewById(R.id.search_src_text);
		// Spaces alone count as empty and bring the refusal toast.
		input.setText("   ");
		activity.commentBar.performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		input.setText("漂移手感很好");
		activity.commentBar.performClick();
		// The post answers asynchronously; the loop waits up to five seconds for the input to be
		// emptied before reading the toast.
		for (int i = 0; i < 100 && input.length() > 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
		// one comment a version: the bar gives way to the download button
		assertEquals(View.GONE, activity.commentBar.getVisibility());
		assertEquals(View.VISIBLE, activity.downloadButton.getVisibility());

		// A fresh activity loads the comments from the server again, so the new comment shows as
		// stored there.
		AppDetailActivity again = open(103);
		List<String> comments = texts(page(again, AppCommentFragment.class));
		// [nickname, date, text, end of list]: the app's default nickname, as no account is sent
		assertEquals("匿名用户", comments.get(0));
		// Items 2 and 3 are the comment text and the end-of-list marker, so it is the only
		// comment.
		assertEquals("[漂移手感很好, 没有更多了]", comments.subList(2, 4).toString());
	}

	@Test
	public void offlineShowsTheErrorViewAndRetryLoads() throws Exception {
		prepare();
		// Both the default proxy selector and the network are saved and put back, so later tests
		// connect normally.
		ProxySelector original = ProxySelector.getDefault();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		AppDetailActivity activity;
		try {
			// no network: every connection is refused
			ProxySelector.setDefault(new ProxySelector() {
				@Override
				public List<Proxy> select(URI uri) {
					return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
				}

				@Override
				public void connectFailed(URI uri, SocketAddress address, IOException e) {
				}
			});
			// Together with the blocking proxy, a null active network makes the first load fail as
			// offline.
			shadowOf(cm).setActiveNetworkInfo(null);
			activity = open("http://api.portal.example/game/content/id/105");
		} finally {
			// Restored right after the first load, so the retry below connects through the normal
			// route.
			ProxySelector.setDefault(original);
		}
		assertEquals(View.VISIBLE, activity.errorView.getVisibility());
		assertTrue(texts(activity.errorView).toString(), texts(activity.errorView).contains(activity.getString(R.string.network_is_not_available)));
		// Nothing loaded, so the header name is still empty.
		assertEquals("", activity.nameText.getText().toString());
		shadowOf(cm).setActiveNetworkInfo(network);
		activity.errorView.findViewById(R.id.btn_news_retry).performClick();
		// Polls up to five seconds for the retried load to fill the name.
		for (int i = 0; i < 100 && activity.nameText.length() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("塔防守卫", activity.nameText.getText().toString());
		assertEquals(View.GONE, activity.errorView.getVisibility());
	}

	/**
	 * Only progress is set, the field in which the app cache carries the installed version code.
	 */
	private static AppItem installed(int versionCode) {
		AppItem item = new AppItem();
		item.progress = versionCode;
		return item;
	}

	/** Whether the download service was asked to queue the address. */
	private static boolean queued(String address) {
		boolean queued = false;
		for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
				i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
			// The loop runs on after a match so every pending intent is drained and the next check
			// starts empty.
			queued |= address.equals(i.getStringExtra("url"));
		}
		return queued;
	}

	/**
	 * The back end, and a new request queue: the request manager is one a process, and image answers still
	 * pending from another test would never reach this one's main thread.
	 */
	static void prepare() throws IOException {
		BackEnd.start();
		ImageRequestManager.getInstance(RuntimeEnvironment.getApplication()).release();
	}

	static AppDetailActivity open(long id) throws InterruptedException {
		// The launch helpers start their intent from a throwaway Activity; reading it back from
		// that activity's shadow builds the detail screen exactly as it would be started.
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		AppDetailActivity.launchById(list, id, 0);
		return open(shadowOf(list).getNextStartedActivity());
	}

	/** Opened as the game lists open it, with the list's row. */
	static AppDetailActivity open(GameInfo row) throws InterruptedException {
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		AppDetailActivity.launchByInfo(list, row);
		return open(shadowOf(list).getNextStartedActivity());
	}

	/** Opened as the Discover banner opens it, by the detail's address. */
	static AppDetailActivity open(String url) throws InterruptedException {
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		AppDetailActivity.launchByUrl(list, url);
		return open(shadowOf(list).getNextStartedActivity());
	}

	private static AppDetailActivity open(Intent intent) throws InterruptedException {
		AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
		// Waits up to five seconds for loadFinished, then idles further so the tabs' own requests
		// can answer.
		for (int i = 0; i < 100 && !activity.loadFinished; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		idle();
		return activity;
	}

	/** Lets the Volley answers of the tabs arrive. */
	static void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			// Each pass also advances the main looper's clock by 50 ms, so work posted with short
			// delays runs too.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	static View page(AppDetailActivity activity, Class<?> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		// A page type that is not attached fails the test with its class name.
		throw new AssertionError(type.getName());
	}

	static RecyclerView list(View page) {
		return (RecyclerView) page.findViewById(R.id.id_recyclerview);
	}

	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collectTexts(view, out);
		return out;
	}

	private static void collectTexts(View view, List<String> out) {
		// Invisible and gone views are skipped along with all their children; the walk is depth
		// first in child order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews, which is why button labels appear among the collected texts.
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * Returns the first visible TextView whose text matches exactly, searching depth first, or
	 * null when none does.
	 */
	static View findText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
