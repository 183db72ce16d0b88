/*
 * Checks the full-screen image pager for news pictures. The test starts it through its start
 * helper from a bare activity, with three picture URLs and index 1, and builds the activity from
 * the intent that call recorded. It asserts the starting page and the one-based "position/total"
 * label, including after a page change. It then polls, sleeping in real time and idling the main
 * looper, until no attached page shows its loading view. Last, it checks that every attached page
 * has hidden both its loading and its error view.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.view.View;

import com.pridelin.pridelin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsThumbnailActivityTest {

	@Rule
	public final NewsSupport newsSupport = new NewsSupport();

	@Test
	public void opensTheArticlesImagesAtTheTappedOneAndCountsThePages() throws Exception {
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList("http://c.content.example/news/5001/1.jpg",
				"http://c.content.example/news/5001/2.jpg", "http://c.content.example/news/5002/1.jpg"));
		Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
		// The start helper only records an intent on the calling activity, so the pager itself is
		// built below from getNextStartedActivity.
		NewsThumbnailActivity.start(reader, 1, urls);
		NewsThumbnailActivity activity = Robolectric.buildActivity(NewsThumbnailActivity.class,
				shadowOf(reader).getNextStartedActivity()).setup().get();
		// Index 1 is the second of three URLs, so the label reads "2/3": the position plus one,
		// over the list's size.
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertEquals("2/3", activity.indexText.getText().toString());
		// Passing false skips the smooth scroll, so the page change, and with it the label, takes
		// effect before the next assertion.
		activity.viewPager.setCurrentItem(2, false);
		assertEquals("3/3", activity.indexText.getText().toString());

		// each attached page shows its picture once it has loaded
		for (int i = 0; i < 200 && loading(activity); i++) {
			// The loader works off the main thread, so the real sleep gives it time, and idling
			// the looper then delivers what it posted. The loop gives up after 200 rounds, about 5
			// s of sleep, and the assertions below report whatever state it reached.
			Thread.sleep(25);
			// the image loader hands its answers on in batches, 100 ms apart
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// loading() is false when no pages are attached, so without this check the loop above and
		// the per-page checks below would pass with nothing shown.
		assertTrue(activity.viewPager.getChildCount() > 0);
		for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
			View page = activity.viewPager.getChildAt(i);
			assertEquals(View.GONE, page.findViewById(R.id.news_thumbnail_item_loading).getVisibility());
			assertEquals(View.GONE, page.findViewById(R.id.news_thumbnail_item_error).getVisibility());
		}
	}

	/**
	 * True while any attached page still shows its loading view; false when none does or when
	 * there are no pages at all.
	 */
	static boolean loading(NewsThumbnailActivity activity) {
		for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
			if (activity.viewPager.getChildAt(i).findViewById(R.id.news_thumbnail_item_loading).getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}
}
