package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Before
	public void setUp() throws Exception {
		NewsSupport.prepare();
	}

	@After
	public void tearDown() {
		NewsSupport.cleanUp();
	}

	@Test
	public void registerPageOpensWithItsTitleAndHandsTheLoginBackToTheLoginScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.text_register).performClick();
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("新用户注册", ((TextView) web.findViewById(R.id.header_center_text)).getText().toString());
		assertEquals(AppUtils.regUrl + "/imei/" + com.pridelin.pridelin.util2.AppUtils.getDeviceId2(web) + "/", shadowOf(web.webView).getLastLoadedUrl());

		// the page's script reports the new account
		new WebLoginBridge(web).loginSucces("{\"status\":\"true\",\"errno\":0,\"err\":0,\"errmsg\":\"\",\"timestamp\":1710000000,"
				+ "\"data\":{\"uid\":\"10009\",\"username\":\"xinren\",\"nickname\":\"新人\",\"avatar\":\"avatar/10009.png\",\"gender\":\"F\"}}");
		ShadowLooper.idleMainLooper();
		assertTrue(web.isFinishing());
		assertEquals(100, shadowOf(web).getResultCode());
		assertEquals("新人", UserAccount.loadUserInfo(web).nickname);
		shadowOf(login).receiveResult(intent, 100, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void aFailedPageShowsTheErrorViewAndRetryLoadsAgain() {
		Intent intent = new Intent().putExtra(WebViewActivity.EXTRA_URL, "http://www.example.com/page").putExtra("_title", "");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		ShadowWebView shadow = shadowOf(web.webView);
		shadow.getWebViewClient().onReceivedError(web.webView, -2, "host lookup", "http://www.example.com/page");
		shadow.getWebViewClient().onPageFinished(web.webView, "http://www.example.com/page");
		assertEquals(View.VISIBLE, web.errorView.getVisibility());

		web.errorView.findViewById(R.id.btn_news_retry).performClick();
		assertEquals("http://www.example.com/page", shadow.getLastLoadedUrl());
		assertEquals(View.GONE, web.errorView.getVisibility());
		assertEquals(View.VISIBLE, web.loadingView.getVisibility());
		shadow.getWebViewClient().onPageFinished(web.webView, "http://www.example.com/page");
		assertEquals(View.GONE, web.errorView.getVisibility());
		assertEquals(View.GONE, web.loadingView.getVisibility());
		assertEquals(View.VISIBLE, web.webContainer.getVisibility());
	}
}
