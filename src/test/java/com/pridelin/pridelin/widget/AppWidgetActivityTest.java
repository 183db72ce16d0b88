/*
 * Robolectric tests for AppWidgetActivity's list of recent games, read from the games recorded in
 * RecordStore. installGame fakes a launchable installed package with an icon and records it;
 * noRecentGames deletes every recorded item. The widget test reuses both helpers. Each test clears
 * RecordStore before and after it runs, because the store lives on between tests.
 */
package com.pridelin.pridelin.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.member.AppItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetActivityTest {

	/** RecordStore outlives a test: leave no recorded game to other tests. */
	@After
	public void forgetTheGames() {
		noRecentGames();
	}

	@Test
	public void showsTheRecentGamesAndLaunchesTheOneTapped() {
		// Cleared first as well, in case an earlier test left items behind.
		noRecentGames();
		installGame("com.example.stargame", "星际远征");
		installGame("com.example.landlord", "斗地主");
		AppWidgetActivity activity = open();
		// newest first
		assertEquals(2, activity.gridView.getAdapter().getCount());
		// Position 0 is landlord, the game recorded last.
		View first = activity.gridView.getAdapter().getView(0, null, activity.gridView);
		assertEquals("斗地主", ((android.widget.TextView) first.findViewById(R.id.label)).getText().toString());
		// Tapping starts the game's launcher activity and closes the widget activity.
		first.performClick();
		Intent launch = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.landlord", launch.getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutRecentGamesShowsTheEmptyViewAndMoreOpensTheStore() {
		noRecentGames();
		AppWidgetActivity activity = open();
		// With no games the grid is hidden and the empty view is shown instead.
		assertEquals(View.GONE, activity.gridView.getVisibility());
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
		// The more button sits in the popup window's content, not in the activity's own layout.
		activity.popupWindow.getContentView().findViewById(R.id.more).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/** RecordStore outlives a test: no game recorded yet. */
	public static void noRecentGames() {
		RecordStore store = RecordStore.getInstance(RuntimeEnvironment.getApplication());
		// Deletes each listed item by its package name.
		for (Object item : store.listItems()) {
			store.deleteItem(((AppItem) item).name);
		}
	}

	private static AppWidgetActivity open() {
		// setup() takes the activity through create, start and resume. The window focus is then
		// given on top.
		ActivityController<AppWidgetActivity> controller = Robolectric.buildActivity(AppWidgetActivity.class).setup();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	/** An installed game with a launcher activity and an icon, recorded as the newest of installed_game. */
	public static void installGame(String pkg, String label) {
		Context app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// A label and no version or path: only the name matters for these tests.
		DownloadHost.install(pkg, label, null, 0, null);
		// A real 48×48 bitmap, so the views get a BitmapDrawable icon.
		pm.setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
		// A MAIN/LAUNCHER filter on a .Main activity lets a launch intent for the package resolve.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		AppItem item = new AppItem();
		item.name = pkg;
		// Saved after the earlier games, so it counts as the newest.
		RecordStore.getInstance(app).saveItem(item);
	}
}
