/*
 * Checks the feedback screen against the back end's stored feedback list, whose length is read
 * before and after each send. One test saves a user, sends a text and waits for the screen to
 * finish. It then checks the toast and the content of the newest entry: the text, a "<br/>" line
 * with the device model and Android release, then the version name and user id. The other sends
 * only spaces and checks that nothing is stored and the screen stays open.
 */
package com.pridelin.pridelin.activity;

import android.os.Build;
import android.widget.EditText;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.member.UserInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackEnd;
import backend.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

	@Test
	public void postsTheFeedbackWithTheDeviceDetails() throws Exception {
		BackEnd.start();
		// The feedback list may hold entries from other tests, so the check compares counts rather
		// than expecting a fixed number.
		int before = Service.feedback().length();
		UserInfo user = new UserInfo();
		user.uid = "10086";
		user.nickname = "阿飞";
		// The saved user's uid is what appears after "UserId :" at the end of the posted content.
		UserAccount.saveUserInfo(RuntimeEnvironment.getApplication(), user);
		SuggestActivity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.suggest_feedback_content)).setText("下载到一半会停住");
		activity.findViewById(R.id.header_send).performClick();
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(activity.isFinishing());
		assertEquals("成功建议！感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		JSONArray all = Service.feedback();
		assertEquals(before + 1, all.length());
		String content = all.getJSONObject(all.length() - 1).getString("content");
		// The model and release are read from Build here too, so the check holds on whatever
		// device the test runs on.
		assertTrue(content, content.startsWith("下载到一半会停住<br/>\n From: Mode " + Build.MODEL + " --Android" + Build.VERSION.RELEASE));
		assertTrue(content, content.endsWith("  versionName 1.0  UserId :10086"));
	}

	@Test
	public void refusesAnEmptyText() throws Exception {
		BackEnd.start();
		int before = Service.feedback().length();
		SuggestActivity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.suggest_feedback_content)).setText("   ");
		activity.findViewById(R.id.header_send).performClick();
		// Nothing changes on success to poll for, so a fixed wait gives any request time to run
		// before the test asserts that none was stored.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(before, Service.feedback().length());
	}
}
