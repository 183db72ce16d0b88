package com.pridelin.pridelin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackEnd;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app run as its host runs it. Robolectric creates MyApplication from the
 * manifest and launches the manifest's launcher activity, with the back end from stubs/ answering; each screen's
 * visible texts are printed, for a first run and for a later run.
 * mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		BackEnd.start();
		System.out.println("== first run");
		Activity guide = launch();
		View pager = guide.findViewById(R.id.view_pager_lunch);
		if (pager instanceof ViewPager) {
			for (int page = 1; page < ((ViewPager) pager).getAdapter().getCount(); page++) {
				System.out.println("== swipe to guide page " + (page + 1));
				((ViewPager) pager).setCurrentItem(page, false);
				print(guide);
			}
			View enter = null;
			for (View v : visibleViews(pager)) {
				if (v.getId() == R.id.bnt_enter) {
					enter = v;
				}
			}
			System.out.println("== tap \"" + ((TextView) enter).getText() + "\"");
			enter.performClick();
			follow(guide);
		}
		System.out.println("== later run");
		launch();
	}

	/** Launches the launcher activity and follows the activities it starts; returns the first. */
	static Activity launch() throws InterruptedException {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity first = show(intent);
		follow(first);
		return first;
	}

	static void follow(Activity from) throws InterruptedException {
		Intent next = shadowOf(from).getNextStartedActivity();
		while (next != null) {
			Activity a = show(next);
			next = shadowOf(a).getNextStartedActivity();
		}
	}

	static Activity show(Intent intent) throws InterruptedException {
		ActivityController<Activity> controller;
		try {
			@SuppressWarnings("unchecked")
			Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
			controller = Robolectric.buildActivity(cls, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Activity activity = controller.get();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("-- " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
		print(activity);
		return activity;
	}

	/** Prints the texts that show on the screen: views that are visible and inside the window. */
	static void print(Activity activity) {
		ShadowLooper.idleMainLooper();
		List<String> shown = new ArrayList<String>();
		for (View v : visibleViews(activity.getWindow().getDecorView())) {
			Rect rect = new Rect();
			if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(rect)
					&& !shown.contains(((TextView) v).getText() + " " + rect)) {
				// a view drawn over another of the same text and place is printed once
				shown.add(((TextView) v).getText() + " " + rect);
				System.out.println("   " + ((TextView) v).getText());
			}
		}
	}

	static List<View> visibleViews(View root) {
		List<View> out = new ArrayList<View>();
		if (root.getVisibility() != View.VISIBLE) {
			return out;
		}
		out.add(root);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(visibleViews(group.getChildAt(i)));
			}
		}
		return out;
	}
}
