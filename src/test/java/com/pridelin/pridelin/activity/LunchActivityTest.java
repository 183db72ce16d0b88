/*
 * Builds LunchActivity twice in one test. The first build shows a three-page guide whose last
 * page's enter button starts MainActivity and finishes the guide. The second build starts
 * MainActivity at once and finishes, so something the first launch left behind decides which path
 * a launch takes.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.IndicatorLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LunchActivityTest {

	@Test
	public void firstLaunchShowsTheGuideAndEnterOpensMainLaterLaunchesGoStraightToMain() {
		LunchActivity guide = Robolectric.buildActivity(LunchActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager_lunch);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(guide.findViewById(R.id.layout_lunch_indicator) instanceof IndicatorLinearLayout);

		// Passing false jumps straight to the last page without a scroll animation.
		pager.setCurrentItem(2, false);
		View page = null;
		// ViewPager children need not be in page order, so the last page is found by matching its
		// title against guideTitles[2].
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView title = (TextView) pager.getChildAt(i).findViewById(R.id.text_guide_title);
			if (LunchActivity.guideTitles[2].equals(title.getText().toString())) {
				page = pager.getChildAt(i);
			}
		}
		// The last guide page must have its image set.
		assertNotNull(((android.widget.ImageView) page.findViewById(R.id.img_guide)).getDrawable());
		page.findViewById(R.id.bnt_enter).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		LunchActivity later = Robolectric.buildActivity(LunchActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(),
				shadowOf(later).getNextStartedActivity().getComponent().getClassName());
		assertTrue(later.isFinishing());
	}
}
