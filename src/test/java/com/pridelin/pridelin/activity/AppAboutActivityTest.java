/*
 * Tests AppAboutActivity against the local BackEnd server. It covers the version line and three
 * outcomes of the update check: a newer release offered in a CustomDialog whose positive button
 * starts CheckUpdateService, a toast when the app is current, and a toast when the update file
 * can't be read. It also covers the recommend and rate entries, which hand chooser and market
 * intents to the system. The check's answer arrives asynchronously, so the tests poll with short
 * sleeps while idling the main looper until the dialog fragment or a toast appears.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.service.CheckUpdateService;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppAboutActivityTest {

	@Test
	public void showsTheVersionAndOffersTheServersNewerRelease() throws Exception {
		BackEnd.start();
		AppAboutActivity activity = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
		// The expected text has a full-width space between the version and the build.
		assertEquals("V 1.0　Build1", ((TextView) activity.findViewById(R.id.menu_settings_about_version)).getText().toString());
		activity.findViewById(R.id.menu_settings_update).performClick();
		CustomDialog dialog = null;
		// Up to 100 polls of 50 ms, scanning the attached fragments for the dialog on each pass.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				if (f instanceof CustomDialog) {
					dialog = (CustomDialog) f;
				}
			}
		}
		assertNotNull(dialog);
		// After the check, the stored update info carries the server's version name.
		assertEquals("1.1.0", com.pridelin.pridelin.util2.AppUtils.getUpdateInfo(activity).versionName);
		dialog.getView().findViewById(R.id.positiveButton).performClick();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(CheckUpdateService.class.getName(), download.getComponent().getClassName());
		// The download is started as CheckUpdateService with this action string.
		assertEquals("com.pridelin.game.down.newversion.apk", download.getAction());
	}

	@Test
	public void saysWhenTheAppIsCurrentOrTheCheckFailed() throws Exception {
		BackEnd.start();
		// Raising the installed version name to the server's makes the same check report the app
		// as current.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.1.0";
		AppAboutActivity activity = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
		activity.findViewById(R.id.menu_settings_update).performClick();
		waitForToast();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		String url = AppUtils.updateXmlUrl;
		// The update address is static, so it is replaced only for this check and restored in
		// finally, which keeps later tests on the real address.
		AppUtils.updateXmlUrl = AppUtils.apiBase + "update/none.xml";
		try {
			// Without the reset, waitForToast would return at once on the previous toast.
			ShadowToast.reset();
			activity.findViewById(R.id.menu_settings_update).performClick();
			waitForToast();
			assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
		} finally {
			AppUtils.updateXmlUrl = url;
		}
	}

	@Test
	public void handsRecommendAndRateToTheHost() throws Exception {
		AppAboutActivity activity = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
		activity.findViewById(R.id.menu_settings_recommend).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(R.string.commend_text), send.getStringExtra(Intent.EXTRA_TEXT));
		activity.lastClickTime = 0;
		activity.findViewById(R.id.menu_settings_market).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.pridelin.pridelin", rate.getDataString());
	}

	private static void waitForToast() throws InterruptedException {
		// Waits up to about five seconds and returns quietly if no toast came, leaving the
		// assertion after it to fail.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}
}
