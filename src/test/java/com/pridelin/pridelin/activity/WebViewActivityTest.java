/*
 * Checks WebViewActivity in two ways. The register test opens the page from LoginActivity and
 * posts the page's form straight to its host over HTTP. From the answer page it takes the argument
 * passed to window.wst.loginSucces. It calls the "wst" bridge with that argument, first while the
 * web view shows another host and then on the register URL, and checks that only the second call
 * saves the user, finishes with 100 and lets LoginActivity close. The error test feeds client
 * callbacks by hand to move between the error, loading and content views, and opens the screen
 * once with no address.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Rule
	public final NewsSupport newsSupport = new NewsSupport();

	@Test
	public void registerPageKeepsTheNewAccountAndItsScriptLogsItIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.text_register).performClick();
		// The register page is started for a result, which the test hands back to LoginActivity
		// below.
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("新用户注册", ((TextView) web.findViewById(R.id.header_center_text)).getText().toString());
		String url = shadowOf(web.webView).getLastLoadedUrl();
		// The page address is the register URL, then "/imei/", the device id and a closing slash.
		assertEquals(AppUtils.regUrl + "/imei/" + com.pridelin.pridelin.util2.AppUtils.getDeviceId2(web) + "/", url);
		// The nickname is URL-encoded so non-ASCII text survives the form body.
		String form = "username=xinren&password=xr123456&nickname=" + URLEncoder.encode("新人", "UTF-8");
		// Captures what the answer page's script passes to JSON.stringify, the user object the
		// bridge expects.
		Matcher script = Pattern.compile("window\\.wst\\.loginSucces\\(JSON\\.stringify\\((.*)\\)\\)").matcher(submitForm(url, form));
		assertTrue(script.find());

		// the same call from a page of another host hands over no user
		WebLoginBridge bridge = (WebLoginBridge) shadowOf(web.webView).getJavascriptInterface("wst");
		// While the web view shows another host, the same bridge call leaves the screen open and
		// no user saved.
		web.webView.loadUrl("http://www.example.com/page");
		bridge.loginSucces(script.group(1));
		ShadowLooper.idleMainLooper();
		assertFalse(web.isFinishing());
		assertFalse(UserAccount.isLoggedIn(web));
		// Back on the register URL, the bridge call below is accepted.
		web.webView.loadUrl(url);

		// what the page's script does
		bridge.loginSucces(script.group(1));
		ShadowLooper.idleMainLooper();
		assertTrue(web.isFinishing());
		// The result code is 100, and feeding it back to LoginActivity finishes that screen too.
		assertEquals(100, shadowOf(web).getResultCode());
		assertEquals("xinren", UserAccount.loadUserInfo(web).username);
		assertEquals("新人", UserAccount.loadUserInfo(web).nickname);
		shadowOf(login).receiveResult(intent, 100, null);
		assertTrue(login.isFinishing());
		// the name is taken now: the form again, with a message
		assertTrue(submitForm(url, form).contains("用户名或昵称已被使用</p>"));
	}

	@Test
	public void aFailedPageShowsTheErrorViewAndRetryLoadsAgain() {
		Intent intent = new Intent().putExtra(WebViewActivity.EXTRA_URL, "http://www.example.com/page").putExtra("_title", "");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		ShadowWebView shadow = shadowOf(web.webView);
		// Error code -2 with the failing URL, followed by the finish callback, as a real WebView
		// reports a failed load with both; only then is the error view checked.
		shadow.getWebViewClient().onReceivedError(web.webView, -2, "host lookup", "http://www.example.com/page");
		shadow.getWebViewClient().onPageFinished(web.webView, "http://www.example.com/page");
		assertEquals(View.VISIBLE, web.errorView.getVisibility());

		web.errorView.findViewById(R.id.btn_news_retry).performClick();
		// Retry reloads the same URL and swaps the error view for the loading view until the next
		// finish.
		assertEquals("http://www.example.com/page", shadow.getLastLoadedUrl());
		assertEquals(View.GONE, web.errorView.getVisibility());
		assertEquals(View.VISIBLE, web.loadingView.getVisibility());
		// A finish with no error before it shows the page container and hides both other views.
		shadow.getWebViewClient().onPageFinished(web.webView, "http://www.example.com/page");
		assertEquals(View.GONE, web.errorView.getVisibility());
		assertEquals(View.GONE, web.loadingView.getVisibility());
		assertEquals(View.VISIBLE, web.webContainer.getVisibility());

		// opened without an address: it closes
		WebViewActivity none = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().destroy().get();
		// With no URL extra the activity finishes at once.
		assertTrue(none.isFinishing());
	}

	/** Posts form (url-encoded) to the action of the form on the page at url, as the web view does; the answer page. */
	static String submitForm(String url, String form) throws IOException {
		// The regex expects method before action, both in double quotes, as the register page
		// writes them.
		Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\"").matcher(fetch(new URL(url), null));
		assertTrue(action.find());
		// The action is resolved against the page URL, so a relative action posts to the same
		// host.
		return fetch(new URL(new URL(url), action.group(1)), form);
	}

	private static String fetch(URL url, String form) throws IOException {
		// With a form, setDoOutput switches the connection to POST and the body is sent as UTF-8;
		// without one it is a plain GET.
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		if (form != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		// The "\A" delimiter makes the whole body a single token; an empty body yields "".
		Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		return answer.hasNext() ? answer.next() : "";
	}
}
