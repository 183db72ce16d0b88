/*
 * Checks the nickname screen opened for a new third-party user. The test starts it from
 * LoginActivity with a UserInfo and an id string, then submits several nicknames in turn. It reads
 * each field error from the EditText inside the custom field and polls the main looper for
 * asynchronous answers. It checks in order: a blank name, a digits-only name, a taken name (toast,
 * still logged out), and an accepted name (result 100, saved user, logged in).
 */
package com.pridelin.pridelin.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.member.UserInfo;
import com.pridelin.pridelin.view.MyNewsEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetNickNameActivityTest {

	@Test
	public void bindsTheNicknameOfANewThirdPartyUserAndRefusesEmptyTakenAndNumericOnes() throws Exception {
		Context app = LoginActivityTest.device("860000000000016");
		// as LoginWithNickNameListener opens it for an openid the server doesn't know
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		UserInfo info = new UserInfo();
		info.nickname = "qq用户";
		info.avatarUrl = "http://c.content.example/avatar/qq.png";
		info.gender = "F";
		// Like the other screens, the start helper only records the intent, which builds the
		// activity below.
		SetNickNameActivity.start(login, info, "qq:7A2B3C4D5E");
		SetNickNameActivity activity = Robolectric.buildActivity(SetNickNameActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		MyNewsEditTextView nick = (MyNewsEditTextView) activity.findViewById(R.id.edit_login_nick);

		// A name of spaces counts as empty, so validation must trim before the check.
		nick.setText("  ");
		activity.findViewById(R.id.btn_login_nick_submit).performClick();
		assertEquals("用户名不能为空", edit(nick).getError().toString());
		// A name of only digits is refused with its own error.
		nick.setText("2048");
		activity.findViewById(R.id.btn_login_nick_submit).performClick();
		assertEquals("不能为纯数字", edit(nick).getError().toString());
		nick.setText("小明");
		activity.findViewById(R.id.btn_login_nick_submit).performClick();
		// The taken name is rejected by the server, so the test polls up to 100 rounds of 50 ms
		// for the toast.
		for (int i = 0; i < 100 && !"昵称已被使用".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("昵称已被使用", ShadowToast.getTextOfLatestToast());
		assertFalse(UserAccount.isLoggedIn(app));

		nick.setText("星河旅人");
		activity.findViewById(R.id.btn_login_nick_submit).performClick();
		// A valid name leaves no field error before the request goes out.
		assertNull(edit(nick).getError());
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Success finishes the screen with result code 100, and the saved user keeps the avatar
		// URL from the third-party info.
		assertEquals(100, shadowOf(activity).getResultCode());
		UserInfo user = UserAccount.loadUserInfo(app);
		assertEquals("星河旅人", user.nickname);
		assertEquals("http://c.content.example/avatar/qq.png", user.avatarUrl);
		assertTrue(UserAccount.isLoggedIn(app));
	}

	/**
	 * Returns the view itself if it is an EditText, otherwise the first EditText found depth-first
	 * among its descendants, or null. The custom nickname field is searched this way so its error
	 * can be read.
	 */
	static EditText edit(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = edit(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
