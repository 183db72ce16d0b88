/*
 * A Robolectric test for PrideLinWidget. It records two games through AppWidgetActivityTest's
 * helpers, creates the widget on the shadow host, and checks the icon slots and the click that
 * opens AppWidgetActivity. RecordStore is cleared before and after, because it lives on between
 * tests.
 */
package com.pridelin.pridelin.widget;

import android.appwidget.AppWidgetManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.pridelin.pridelin.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrideLinWidgetTest {

	/** RecordStore outlives a test: leave no recorded game to other tests. */
	@After
	public void forgetTheGames() {
		AppWidgetActivityTest.noRecentGames();
	}

	@Test
	public void showsTheNewestGamesIconsAndATapOpensTheRecentGames() {
		AppWidgetActivityTest.noRecentGames();
		AppWidgetActivityTest.installGame("com.example.stargame", "星际远征");
		AppWidgetActivityTest.installGame("com.example.landlord", "斗地主");
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		// createWidget runs the provider on the shadow host and returns the new widget's id, used
		// to fetch its views.
		int id = host.createWidget(PrideLinWidget.class, R.layout.widget);
		View widget = host.getViewFor(id);
		// Two games fill the first two slots with bitmap icons, and the third slot stays empty.
		assertTrue(((ImageView) widget.findViewById(R.id.button1)).getDrawable() instanceof BitmapDrawable);
		assertTrue(((ImageView) widget.findViewById(R.id.button2)).getDrawable() instanceof BitmapDrawable);
		assertNull(((ImageView) widget.findViewById(R.id.button3)).getDrawable());
		// A tap anywhere on the root opens AppWidgetActivity, not a game.
		widget.findViewById(R.id.root).performClick();
		assertEquals(AppWidgetActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
