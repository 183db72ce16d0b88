package com.pridelin.pridelin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.os.Environment;

import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.MainActivityTest;
import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.DownloadManager;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.MyPullToRefreshViewPager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackEnd;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the find-games tests: as a rule, their first and last step; then open a tab of the main screen,
 * wait for answers, read rows.
 */
public final class FindGamesSupport extends ExternalResource {

	/** Starts the back end, mounts the storage and binds the download manager (one instance a process) to this test's application. */
	@Override
	protected void before() throws IOException {
		BackEnd.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownloadHost.connectWifi();
		DownloadManager.getInstance(RuntimeEnvironment.getApplication()).release();
		forgetDownloads();
	}

	/** Leaves no download tasks and no download manager bound to this test's application to other tests. */
	@Override
	protected void after() {
		forgetDownloads();
		DownloadManager.getInstance(RuntimeEnvironment.getApplication()).release();
	}

	/**
	 * Forgets the stored download tasks: the record store is one instance a process, so tasks of other tests
	 * would otherwise show in this one's badges and buttons (and this one's in theirs).
	 */
	public static void forgetDownloads() {
		RecordStore store = RecordStore.getInstance(RuntimeEnvironment.getApplication());
		List<?> tasks = store.listDownloads();
		for (int i = 0; tasks != null && i < tasks.size(); i++) {
			store.deleteDownload(((TaskInfo) tasks.get(i)).url);
		}
		MyApplication.getInstance().getDownloadTasks().clear();
	}

	/** Opens the main screen and the find-games tab at index (分类 0, 发现 1, 专题 2, 排行 3); returns the tab's fragment. */
	public static Fragment openFindGamesTab(int index) throws Exception {
		final Fragment fragment = openTab(index);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				RecyclerView list = find(fragment.getView(), RecyclerView.class);
				return list != null && list.getChildCount() > 1;
			}
		});
		drainStarted(fragment.getActivity());
		return fragment;
	}

	/** Opens the main screen and shows the find-games tab at index, without waiting for its rows. */
	public static Fragment openTab(int index) throws Exception {
		MainActivity activity = MainActivityTest.started();
		GroupFragments group = (GroupFragments) activity.getSupportFragmentManager().findFragmentByTag("zhaoyouxi");
		ViewPager pager = (ViewPager) ((MyPullToRefreshViewPager) group.getView().findViewById(R.id.view_pager)).getRefreshableView();
		pager.setCurrentItem(index, false);
		idle(2);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
	}

	/** Builds the activity that intent names, and lets its first answers arrive. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle(5);
		return activity;
	}

	/** Runs the main looper while Volley and the background loads answer, until done says so (at most 10 s). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
	}

	public static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The activities started so far are forgotten (the main screen's start-up work opens some). */
	public static void drainStarted(Activity activity) {
		while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) {
			// skip
		}
	}

	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	/** The texts of the views with id under root, in layout order, among the views that show. */
	public static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<String>();
		collect(root, id, out);
		return out;
	}

	private static void collect(View view, int id, List<String> out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() == id && view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, out);
			}
		}
	}

	public static <T> T find(View view, Class<T> cls) {
		if (cls.isInstance(view)) {
			return cls.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Scrolls list to its end and waits until its adapter holds more than count rows. */
	public static void scrollPast(final RecyclerView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				list.scrollToPosition(list.getAdapter().getItemCount() - 1);
				list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 320, 470);
				list.smoothScrollBy(0, 1);
				return list.getAdapter().getItemCount() > count;
			}
		});
	}
}
