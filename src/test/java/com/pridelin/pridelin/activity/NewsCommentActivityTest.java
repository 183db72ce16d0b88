/*
 * Tests the comment list of an article page against the back end, with the NewsSupport rule
 * starting it and clearing shared stores. The first test sends a comment through the send button
 * and waits for the success toast. It then reopens the page to find the new comment first, and
 * switches the network off twice to check that only one footer is added. The second test posts 21
 * comments over HTTP. It expects the first page to hold 20, newest first, and the next page to
 * bring the oldest and mark the end. open and waitFor poll the main looper until the adapter holds
 * an exact count.
 */
package com.pridelin.pridelin.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.member.Comment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static com.pridelin.pridelin.fragment.DynamicFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsCommentActivityTest {

	/**
	 * Starts the back end and clears the news caches, favourites and image requests before and
	 * after each test.
	 */
	@Rule
	public final NewsSupport newsSupport = new NewsSupport();
	/**
	 * The article page whose comments the first test lists and adds to.
	 */
	private static final String PAGE = "http://m.gamebox.example/news/5005/";

	@Test
	public void listsTheArticlesCommentsAndAPostedCommentShowsFirst() throws Exception {
		// the app starts at its main screen, which notes whether the network is up from the system's
		// connectivity broadcast
		Robolectric.buildActivity(MainActivity.class).setup();
		// The connectivity broadcast is sent after the main screen exists, so the main screen
		// receives it and notes that the network is up.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		NewsCommentActivity activity = open(PAGE, "趣闻：玩家用农场游戏种出像素画", 1);
		assertEquals("[太有耐心了]", contents(activity));

		// The send area stays disabled while the input is empty and enables as soon as text is
		// typed.
		assertFalse(activity.sendLayout.isEnabled());
		activity.commentInput.setText("我也想试试");
		assertTrue(activity.sendLayout.isEnabled());
		// a tap on the send button beside the input
		tap(activity.sendLayout, activity.sendLayout.getWidth() / 2, activity.sendLayout.getHeight() / 2);
		// Polls up to 200 rounds of 25 ms for the toast confirming that the comment was accepted.
		for (int i = 0; i < 200 && !"提交成功，等待审核中".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("提交成功，等待审核中", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.sendLayout.isEnabled());

		// A fresh activity reloads from the server, which now returns two comments with the posted
		// one at index 0.
		activity = open(PAGE, "趣闻：玩家用农场游戏种出像素画", 2);
		assertEquals("我也想试试", ((Comment) activity.adapter.items.get(0)).content);

		// the network goes twice: the list keeps one footer below its two comments
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Each round sends a broadcast and then measures and lays out the RecyclerView so it
		// applies the adapter's changes. Two rounds check that the footer is not added twice.
		for (int i = 0; i < 2; i++) {
			activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			ShadowLooper.idleMainLooper();
			activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			activity.recyclerView.layout(0, 0, 480, 800);
		}
		assertEquals(3, activity.adapter.getItemCount());
		// The layout manager's count must match the adapter's after layout.
		assertEquals(3, activity.recyclerView.getLayoutManager().getItemCount());
	}

	@Test
	public void pagesThroughTwentyCommentsAPage() throws Exception {
		String page = "http://m.gamebox.example/news/5004/";
		// Posts comments numbered 1 to 21 in order, so comment 21 is the newest.
		for (int i = 1; i <= 21; i++) {
			post(page, "评论" + i);
		}
		// The first page holds 20 comments, newest first, so comment 21 is at index 0 and the end
		// is not yet reached.
		NewsCommentActivity activity = open(page, "评测：剑与魔法，老派奇幻的新诠释", 20);
		assertEquals("评论21", ((Comment) activity.adapter.items.get(0)).content);
		assertFalse(activity.endReached);
		// Asks for the page after those already loaded; the one remaining comment arrives and sets
		// endReached.
		activity.loadPage(activity.getLoadedPageCount() + 1, false);
		waitFor(activity, 21);
		assertEquals("评论1", ((Comment) activity.adapter.items.get(20)).content);
		assertTrue(activity.endReached);
	}

	/**
	 * The activity takes the page URL in "_url" and the heading in "_title", then waits until
	 * exactly count comments are loaded.
	 */
	static NewsCommentActivity open(String url, String title, int count) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class)
				.putExtra("_url", url).putExtra("_title", title);
		NewsCommentActivity activity = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
		waitFor(activity, count);
		return activity;
	}

	static void waitFor(NewsCommentActivity activity, int count) throws InterruptedException {
		// The items list can be null before the first answer. This polls up to 200 rounds of 25
		// ms, and the final assert also fails if more than count arrived.
		for (int i = 0; i < 200 && (activity.adapter.items == null || activity.adapter.items.size() < count); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(count, activity.adapter.items.size());
	}

	/**
	 * Joins the comment contents as "[a, b]". For an empty list only "]" is produced, because the
	 * opening bracket is added with the first item.
	 */
	static String contents(NewsCommentActivity activity) {
		StringBuilder out = new StringBuilder();
		for (Object c : activity.adapter.items) {
			out.append(out.length() == 0 ? "[" : ", ").append(((Comment) c).content);
		}
		return out.append("]").toString();
	}

	/** A comment posted by another reader, as the app posts it (service/if/post, a form). */
	static void post(String page, String content) throws Exception {
		// Posts a form with the page URL encoded in "uri", a fixed title "t" and the content, and
		// requires HTTP 200.
		HttpURLConnection c = (HttpURLConnection) new URL("http://c.content.example/service/if/post").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = c.getOutputStream();
		out.write(("uri=" + URLEncoder.encode(page, "UTF-8") + "&title=t&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}
}
