/*
 * Checks the screenshot viewer opened from the app detail screen. The test opens the detail page
 * for app 104 through AppDetailActivityTest's helpers, taps the third screenshot and builds
 * ThumbnailActivity from the recorded intent. It checks the pager's size and start page and that
 * the indicator dot follows the page. It then waits until the fourth screenshot's page hides its
 * progress bar and label, and checks that a tap on the page closes the viewer.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.fragment.appdetail.AppDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ThumbnailActivityTest {

	@Test
	public void screenshotTapOpensThePagerAtThatScreenshotWithItsIndicator() throws Exception {
		AppDetailActivityTest.prepare();
		AppDetailActivity detail = AppDetailActivityTest.open(104);
		View page = AppDetailActivityTest.page(detail, AppDetailFragment.class);
		// The detail list's second row holds the horizontal screenshot list.
		RecyclerView shots = (RecyclerView) AppDetailActivityTest.list(page).getChildAt(1).findViewById(R.id.recyclerView);
		// Tapping the third screenshot opens the pager at index 2, with one indicator dot per
		// screenshot, four here.
		shots.getChildAt(2).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();

		ThumbnailActivity viewer = Robolectric.buildActivity(ThumbnailActivity.class, intent).setup().get();
		assertEquals(4, viewer.pager.getAdapter().getCount());
		assertEquals(2, viewer.pager.getCurrentItem());
		assertEquals(4, viewer.indicator.getChildCount());
		assertTrue(viewer.indicator.getChildAt(2).isSelected());
		// Changing the page moves the selection to the matching dot and clears the previous one.
		viewer.pager.setCurrentItem(3);
		assertTrue(viewer.indicator.getChildAt(3).isSelected() && !viewer.indicator.getChildAt(2).isSelected());
		// the page shows the screenshot the content host serves, not the failure text; a tap closes the viewer
		View current = null;
		// The pager keeps several pages attached, in no fixed child order, so the page is found by
		// the URL set as its image view's tag.
		for (int i = 0; i < viewer.pager.getChildCount(); i++) {
			View child = viewer.pager.getChildAt(i);
			if ("http://c.content.example/shot/104/4.jpg".equals(child.findViewById(R.id.thumb_image).getTag())) {
				current = child;
			}
		}
		// Idles at most 20 times while the progress bar shows; a hidden label then means the
		// failure text never appeared.
		for (int i = 0; i < 20 && current.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE; i++) {
			AppDetailActivityTest.idle();
		}
		assertEquals(View.GONE, current.findViewById(R.id.progressbar).getVisibility());
		assertEquals(View.GONE, current.findViewById(R.id.label).getVisibility());
		current.performClick();
		assertTrue(viewer.isFinishing());
	}
}
