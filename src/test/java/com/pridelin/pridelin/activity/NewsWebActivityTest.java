/*
 * Drives the news article screen under Robolectric, in three tests: showing an article and posting
 * a comment; favouriting, sharing and the links the article opens; a failed load and its retry.
 * start() builds the activity for an article id and fires onPageFinished for the local head
 * template, because the shadow web view runs no client callbacks. open() adds waitForArticle(),
 * which steps the main looper until the article's javascript:addstr call has been loaded. Results
 * are read from the shadow web view's last loaded URL and from the intents and broadcasts the
 * activity recorded.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsWebActivityTest {

	@Rule
	public final NewsSupport newsSupport = new NewsSupport();

	@Test
	public void showsTheArticleInItsPageWithTheCommentCountAndPostsAComment() throws Exception {
		// After open() returns, the last loaded URL is the addstr call that puts the article into
		// the head template.
		NewsWebActivity activity = open(5001);
		String page = shadowOf(activity.webView).getLastLoadedUrl();
		assertTrue(page, page.startsWith("javascript:addstr("));
		assertTrue(page, page.contains("新版本加入银河联盟"));
		// The markup travels as a quoted string inside the javascript: URL, so quotes in its
		// attributes appear escaped with a backslash.
		assertTrue(page, page.contains("class=\\\"imga1 border\\\""));
		assertTrue(page, page.contains("星际远征新版本：银河联盟开放"));
		// The comment count arrives apart from the article, so it is polled for until it reads
		// "2评论".
		waitFor(activity.commentCountText, "2评论");

		// send stays off while the box is empty, and a comment goes out under the article's page
		assertFalse(activity.sendLayout.isEnabled());
		// Typing any text turns the send control on; it was off while the box was empty.
		activity.commentEditText.setText("要塞好玩");
		assertTrue(activity.sendLayout.isEnabled());
		activity.sendLayout.performClick();
		// Polls for up to 200 rounds of 25 ms until the success toast appears, since the post is
		// answered asynchronously.
		for (int i = 0; i < 200 && !"提交成功，等待审核中".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("提交成功，等待审核中", ShadowToast.getTextOfLatestToast());
		// A successful post clears the input box.
		assertEquals("", activity.commentEditText.getText().toString());
		// Requests the related data again, with the title and URL of the loaded article, so the
		// count reflects the new comment and goes from 2 to 3.
		activity.loadRelated(activity.detailInfo.title, activity.detailInfo.url);
		waitFor(activity.commentCountText, "3评论");
	}

	@Test
	public void keepsItAsAFavouriteSharesAndOpensImagesCommentsAndLinks() throws Exception {
		NewsWebActivity activity = open(5001);
		// The same string that start() stores as the article's summary; the favourites store is
		// looked up by it.
		String key = String.format(AppUtils.newsContentUrl, 5001);

		clickMenu(activity, "收藏");
		assertTrue(RecordStore.getInstance(activity).existsNews(key));
		// After the first click the menu item carries the opposite label, so the second click
		// removes the favourite again.
		clickMenu(activity, "取消收藏");
		assertFalse(RecordStore.getInstance(activity).existsNews(key));

		clickMenu(activity, "分享");
		Intent share = shadowOf(activity).getNextStartedActivity();
		// The started intent wraps the text intent in EXTRA_INTENT, as a chooser does, so the
		// shared text is read from the inner one.
		Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("星际远征新版本：银河联盟开放"));

		// Calls the JavaScript bridge directly, as the page's script would. Index 1 picks the
		// article's second picture, so the pager gets that index and the whole URL list.
		new NewsWebJsBridge(activity).openImage(1);
		Intent images = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsThumbnailActivity.class.getName(), images.getComponent().getClassName());
		assertEquals(1, images.getIntExtra("_index", -1));
		assertEquals("http://c.content.example/news/5001/2.jpg", images.getStringArrayListExtra("_data").get(1));

		activity.findViewById(R.id.comment_entry).performClick();
		Intent comments = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("http://m.gamebox.example/news/5001/", comments.getStringExtra("_url"));

		ShadowWebView web = shadowOf(activity.webView);
		web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "pridelin_news://5002");
		Intent linked = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), linked.getComponent().getClassName());
		assertEquals(String.format(AppUtils.newsContentUrl, 5002), ((NewsInfo) linked.getParcelableExtra("_info")).summary);
		// a malformed article link is taken and ignored
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "pridelin_news://5002/"));
		// An ordinary http link is handed to WebViewActivity instead of being loaded in the
		// article view.
		web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://www.example.com/");
		Intent outside = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), outside.getComponent().getClassName());

		// leaving tells the list which row was read
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		// The broadcast echoes the extras start() put on the intent: _pos 0 and _index 1.
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.pridelin.you.article.update", update.getAction());
		assertEquals(0, update.getIntExtra("_pos", -1));
		assertEquals(1, update.getIntExtra("_index", -1));
	}

	@Test
	public void aMissingArticleShowsTheErrorViewAndRetryLoads() throws Exception {
		// The back end holds no article 9999, so the load ends in the error view, which the loop
		// below polls for.
		NewsWebActivity activity = start(9999);
		for (int i = 0; i < 200 && activity.errorView.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(View.VISIBLE, activity.errorView.getVisibility());
		// Pointing the summary at article 5003 before the click shows that retry reads
		// newsInfo.summary when it runs, not when the screen opened.
		activity.newsInfo.summary = String.format(AppUtils.newsContentUrl, 5003);
		activity.errorView.findViewById(R.id.btn_news_retry).performClick();
		waitForArticle(activity);
		// The retried load put article 5003's text into the page.
		assertTrue(shadowOf(activity.webView).getLastLoadedUrl().contains("周年庆"));
		// then its picture, fetched to a file, replaces the placeholder
		for (int i = 0; i < 200 && !shadowOf(activity.webView).getLastLoadedUrl().startsWith("javascript:repstr('imga0'"); i++) {
			// The image swap runs in a later task than the article insert, so this loop keeps
			// idling until a repstr call for the first image placeholder is the last URL loaded.
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(shadowOf(activity.webView).getLastLoadedUrl(), shadowOf(activity.webView).getLastLoadedUrl().startsWith("javascript:repstr('imga0'"));
	}

	static NewsWebActivity start(long id) {
		NewsInfo info = new NewsInfo();
		info.serverId = id;
		info.summary = String.format(AppUtils.newsContentUrl, id);
		// Fields the test leaves alone keep their defaults. The extras carry the list position
		// (0), the row index (1) and the favourite flag (false), and the back-key broadcast
		// checked above echoes the first two.
		info.commentCount = -1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsWebActivity.class).putExtra("_info", info)
				.putExtra("_pos", 0).putExtra("_index", 1).putExtra("_isfave", false);
		NewsWebActivity activity = Robolectric.buildActivity(NewsWebActivity.class, intent).setup().get();
		ShadowWebView web = shadowOf(activity.webView);
		// The activity first loads the local head template, and the article is only requested
		// after that page finishes.
		assertEquals("file:///android_asset/head.html", web.getLastLoadedUrl());
		// The shadow web view calls no client callbacks, so the test reports the template as
		// finished itself, which starts the article load.
		web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
		return activity;
	}

	static NewsWebActivity open(long id) throws InterruptedException {
		NewsWebActivity activity = start(id);
		waitForArticle(activity);
		return activity;
	}

	/** Runs the main thread's tasks one at a time until the article is put into the page (its images come after). */
	static void waitForArticle(NewsWebActivity activity) throws InterruptedException {
		// Runs one main-looper task at a time and stops at the first one that loads the addstr
		// call, so later tasks, such as image replacement, have not run yet. When the looper is
		// idle it sleeps 25 ms to let background work post more. String.valueOf turns a null last
		// URL into "null", so startsWith never sees null. It stops after 400 rounds without
		// asserting.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 400 && !String.valueOf(shadowOf(activity.webView).getLastLoadedUrl()).startsWith("javascript:addstr"); i++) {
			if (looper.isIdle()) {
				Thread.sleep(25);
			} else {
				looper.runOneTask();
			}
		}
	}

	/**
	 * Polls up to 200 times, 25 ms apart, idling the main looper each time, then asserts the exact
	 * text.
	 */
	static void waitFor(TextView view, String text) throws InterruptedException {
		for (int i = 0; i < 200 && !text.equals(view.getText().toString()); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(text, view.getText().toString());
	}

	/** Opens the toolbar's "more" menu and clicks its item. */
	static void clickMenu(NewsWebActivity activity, String item) {
		activity.findViewById(R.id.new_btn_toolber_more).performClick();
		// The menu is a PopupWindow, so its content view is taken from the application's shadow
		// rather than from the activity's view tree.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View found = find(popup.getContentView(), item);
		assertNotNull(item, found);
		found.performClick();
		// Runs whatever the click posted, so callers can check the result right away.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Depth-first search that returns the first TextView whose whole text equals the given text,
	 * or null when none does; subclasses of TextView such as buttons match too.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View v = find(((ViewGroup) view).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}
}
