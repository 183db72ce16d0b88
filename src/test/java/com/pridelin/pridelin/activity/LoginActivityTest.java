/*
 * Exercises LoginActivity against the local BackEnd. setUp gives the shadow telephony service a
 * fixed device id. submit fills both fields and clicks login, and the tests poll the main looper
 * until the activity finishes or the expected toast appears. The forgotten-password test changes
 * lihua's password on the server through the web form and restores it in a finally block, because
 * that server account is shared by every test that logs in as lihua.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.member.UserInfo;
import com.pridelin.pridelin.view.MyNewsEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() throws Exception {
		// A fixed id means the account requests send the same device id on every run.
		device("860000000000016");
	}

	/** Starts the back end and gives the device the id that the account's requests send; returns the application. */
	public static Context device(String id) throws Exception {
		// The back end must be up before any activity sends a request.
		BackEnd.start();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
		return app;
	}

	@Test
	public void logsInAUserOfTheServer() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(login, "lihua", "lh654321");
		// Login completes off the main thread. This polls up to 100 rounds of 50 ms (about 5 s),
		// idling the main looper so posted callbacks run, until the activity finishes.
		for (int i = 0; i < 100 && !login.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// A successful login finishes with RESULT_OK and leaves the server's user fields stored in
		// UserAccount.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		UserInfo user = UserAccount.loadUserInfo(login);
		assertEquals("10002", user.uid);
		assertEquals("李华", user.nickname);
		assertEquals("13800000002", user.mobile);
		assertEquals("http://my.portal.example/avatar/10002.png", user.avatarUrl);
	}

	@Test
	public void refusesEmptyFieldsNoNetworkAndAWrongPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The empty-field toasts are checked right after the click with no waiting, so this
		// validation happens synchronously. The expected texts include a trailing space.
		submit(login, "", "lh654321");
		assertEquals("用户名不能为空 ", ShadowToast.getTextOfLatestToast());
		submit(login, "lihua", "");
		assertEquals("密码名不能为空 ", ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the activity refuses before any request. The original NetworkInfo
		// is kept so it can be restored.
		shadowOf(cm).setActiveNetworkInfo(null);
		submit(login, "lihua", "lh654321");
		assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		// The network must be back so the wrong password actually reaches the server.
		shadowOf(cm).setActiveNetworkInfo(network);
		submit(login, "lihua", "lh000000");
		// The server's rejection arrives asynchronously, so this polls for its toast.
		for (int i = 0; i < 100 && !"用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login leaves the activity open and no user stored.
		assertFalse(login.isFinishing());
		assertFalse(UserAccount.isLoggedIn(login));
	}

	@Test
	public void forgottenPasswordPageSetsANewPasswordToLogInWith() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.text_forgot_password).performClick();
		Intent forgot = shadowOf(login).getNextStartedActivity();
		// The forgotten-password link starts the web page with a "_title" extra. The URL it
		// carries is then posted to directly.
		assertEquals("忘记密码", forgot.getStringExtra("_title"));
		String url = forgot.getStringExtra(WebViewActivity.EXTRA_URL);
		assertTrue(WebViewActivityTest.submitForm(url, "username=lihua0&password=lh777777").contains("用户不存在</p>"));
		assertTrue(WebViewActivityTest.submitForm(url, "username=lihua&password=lh777777").contains("密码已重置"));
		// The finally block puts lihua's original password back even if the login after the reset
		// fails.
		try {
			submit(login, "lihua", "lh777777");
			for (int i = 0; i < 100 && !login.isFinishing(); i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertEquals("10002", UserAccount.loadUserInfo(login).uid);
		} finally {
			WebViewActivityTest.submitForm(url, "username=lihua&password=lh654321");
		}
	}

	/**
	 * Sets both fields and clicks login in one step. Empty strings are allowed, to reach the
	 * validation toasts.
	 */
	static void submit(LoginActivity login, String username, String password) {
		((MyNewsEditTextView) login.findViewById(R.id.username_edit)).setText(username);
		((MyNewsEditTextView) login.findViewById(R.id.password_edit)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}
}
