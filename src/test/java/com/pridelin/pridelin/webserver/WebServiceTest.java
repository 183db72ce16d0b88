/*
 * Starts WebService under Robolectric and sends it real HTTP GETs on the loopback port 5755. The
 * test checks the JSONP answer a page would get, and the MainActivity intent that carries the
 * download as a GameInfo. get() retries until the server thread accepts connections. The service
 * is destroyed in a finally block so that it does not outlive the test.
 */
package com.pridelin.pridelin.webserver;

import android.content.Intent;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.member.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	@Test
	public void aPageAsksTheLocalPortForADownloadAndGetsItsCallbackWhileMainActivityQueuesIt() throws Exception {
		// InitTask starts the service with a plain intent
		ServiceController<WebService> service = Robolectric.buildService(WebService.class,
				new Intent(RuntimeEnvironment.getApplication(), WebService.class)).create();
		service.startCommand(0, 1);
		try {
			// Every value is URL-encoded, so the download url keeps its own query string and the
			// Chinese name survives the trip.
			String answer = get("/?url=" + URLEncoder.encode("http://c.content.example/down/5119.apk?from=web&ch=2", "UTF-8")
					+ "&name=" + URLEncoder.encode("植物守卫", "UTF-8") + "&packagename=com.example.plantguard&version=2.0.0"
					+ "&versioncode=200&size=45.0MB&icon=http://c.content.example/icon/119.png&callback=jsonp_12");
			// The answer is wrapped in the callback name the request gave, with err 0.
			assertEquals("jsonp_12({\"err\":0});", answer);
			// The download is handed to MainActivity's download manager rather than started
			// directly.
			Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
			assertEquals("down_manager", main.getStringExtra("target"));
			GameInfo game = (GameInfo) main.getSerializableExtra("task_info");
			// The address comes back fully decoded, with the from and ch parameters intact.
			assertEquals("http://c.content.example/down/5119.apk?from=web&ch=2", game.address);
			assertEquals("植物守卫", game.gameName);
			assertEquals("com.example.plantguard", game.packageName);
			assertEquals(200, game.versionCode);

			// without a url nothing is queued and the answer is empty
			assertEquals("", get("/?name=x&callback=cb"));
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			// Runs even when an assertion fails, so the service does not outlive the test.
			service.destroy();
		}
	}

	/** A request to the bridge on the loopback port, once the server thread listens. */
	private static String get(String path) throws Exception {
		IOException last = null;
		// At most 50 attempts 50 ms apart. A connection refused before the server listens counts
		// as an IOException and is retried.
		for (int i = 0; i < 50; i++) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:5755" + path).openConnection();
				// Asks for the connection to close after each answer rather than be kept for
				// reuse.
				c.setRequestProperty("Connection", "close");
				InputStream in = c.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				// Reads until read returns -1 at the end of the stream; the loop condition also
				// ends it on 0.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				in.close();
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				last = e;
				Thread.sleep(50);
			}
		}
		// After 50 failures the last IOException is rethrown, so the test fails on the real cause.
		throw last;
	}
}
