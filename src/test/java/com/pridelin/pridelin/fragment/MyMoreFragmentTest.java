/*
 * Checks the "more" page of the mine tab, which is pager page 1 under the "my_page" fragment. The
 * first test follows a full session. Logged out, the page shows no nickname, and the gifts row
 * starts LoginActivity. Logging in through LoginActivity shows the nickname and the logout button,
 * after which MyGiftActivity lists the user's gift codes. Logging out through the popup ends the
 * session. The second test starts from a saved UserInfo and records which activity each row
 * starts. drain, text and find are static so that other tests can reuse them, and drain is called
 * before every click whose started activity is inspected.
 */
package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.MainActivityTest;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.activity.LoginActivity;
import com.pridelin.pridelin.activity.LoginActivityTest;
import com.pridelin.pridelin.activity.MyGiftActivity;
import com.pridelin.pridelin.view.MyNewsEditTextView;
import com.pridelin.pridelin.view.MyPullToRefreshViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MyMoreFragmentTest {

	@Test
	public void loginShowsTheNicknameAndTheUsersGiftsAndLogoutClearsThem() throws Exception {
		// LoginActivityTest.device prepares the device the login runs on and returns the
		// application context.
		Context app = LoginActivityTest.device("860000000000016");
		MainActivity main = MainActivityTest.started();
		main.showTab(3);
		ShadowLooper.idleMainLooper();
		ViewPager pager = (ViewPager) ((MyPullToRefreshViewPager) main.getSupportFragmentManager().findFragmentByTag("my_page")
				.getView().findViewById(R.id.view_pager)).getRefreshableView();
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		MyMoreFragment more = (MyMoreFragment) ((MineAdapter) pager.getAdapter()).getFragment(1);
		View view = more.getView();
		assertEquals("未登陆", text(view, R.id.my_more_login_text));
		assertEquals(View.GONE, view.findViewById(R.id.my_fragment_logout).getVisibility());
		// Empties the queue of started activities, so the next getNextStartedActivity belongs to
		// the click below.
		drain(main);

		// logged out, my gifts asks for the login first
		view.findViewById(R.id.my_more_gift_layout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		view.findViewById(R.id.my_more_login_layout).performClick();
		// The LoginActivity is built from the intent the login row started, so it receives
		// whatever extras that row put in it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((MyNewsEditTextView) login.findViewById(R.id.username_edit)).setText("xiaoming");
		((MyNewsEditTextView) login.findViewById(R.id.password_edit)).setText("xm123456");
		login.findViewById(R.id.btn_login).performClick();
		// Polls until LoginActivity finishes itself, for about five seconds at most. The extra
		// idle then runs work still queued on the main looper before the labels are read.
		for (int i = 0; i < 100 && !login.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
		assertEquals("小明", text(view, R.id.my_more_login_text));
		assertEquals(View.VISIBLE, view.findViewById(R.id.my_fragment_logout).getVisibility());

		view.findViewById(R.id.my_more_gift_layout).performClick();
		MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) gifts.findViewById(R.id.listview);
		// The gift list turns visible once its data has loaded.
		for (int i = 0; i < 100 && list.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		List<String> rows = new ArrayList<String>();
		// Footer views are subtracted so that only gift rows are read. getView with a null
		// convertView builds every row, including rows that are not laid out on screen.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.gift_name) + " " + text(row, R.id.gift_count));
		}
		assertEquals("[王者之剑公测礼包 WZZJ-GC08-5TQR, 三国群英传新手礼包 SGQX-7K2M-A19C]", rows.toString());

		// logout: the popup's item ends the session
		view.findViewById(R.id.my_fragment_logout).performClick();
		// Logout opens a popup window. Its item is found by text in the popup's content view.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		find(popup, "退出登录").performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(UserAccount.isLoggedIn(app));
		assertEquals("未登录", text(view, R.id.my_more_login_text));
		assertEquals(View.GONE, view.findViewById(R.id.my_fragment_logout).getVisibility());
		view.findViewById(R.id.my_more_gift_layout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rowsOpenFavouritesSettingsFeedbackAndAboutAndTheLoginRowNothingOnceLoggedIn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The user is saved directly, so the page starts logged in without any login request.
		com.pridelin.pridelin.member.UserInfo user = new com.pridelin.pridelin.member.UserInfo();
		user.uid = "10002";
		user.nickname = "李华";
		UserAccount.saveUserInfo(app, user);
		MainActivity main = MainActivityTest.started();
		main.showTab(3);
		ShadowLooper.idleMainLooper();
		ViewPager pager = (ViewPager) ((MyPullToRefreshViewPager) main.getSupportFragmentManager().findFragmentByTag("my_page")
				.getView().findViewById(R.id.view_pager)).getRefreshableView();
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		View view = ((MineAdapter) pager.getAdapter()).getFragment(1).getView();
		assertEquals("李华", text(view, R.id.my_more_login_text));
		drain(main);
		List<String> opened = new ArrayList<String>();
		// The rows are clicked in the same order as the expected list.
		for (int id : new int[] { R.id.my_more_login_layout, R.id.my_more_fav_layout, R.id.my_more_setup_layout,
				R.id.my_more_suggest_layout, R.id.my_more_about_layout }) {
			view.findViewById(id).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			// A click that starts nothing is recorded as "-". This is how the login row is shown
			// to do nothing once a user is logged in.
			opened.add(next == null ? "-" : next.getComponent().getShortClassName());
		}
		assertEquals("[-, .activity.MyFavActivity, .activity.AppSetupActivity, .activity.SuggestActivity, .activity.AppAboutActivity]",
				opened.toString());
	}

	/** Forgets what the start-up opened (the one-key install may come up). */
	static void drain(MainActivity main) {
		// Each getNextStartedActivity call removes the oldest started activity from the queue, so
		// the loop ends once the queue is empty.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search in child order that returns the first TextView whose whole text equals
	 * the given text. It returns null when nothing matches.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
