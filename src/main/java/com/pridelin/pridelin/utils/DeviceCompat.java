package com.pridelin.pridelin.utils;

import android.content.Context;
import android.os.Build;

/**
 * Device facts for the review and photo-picker screens.
 */
public class DeviceCompat {

	public static String getImei(Context context) {
		String imei = com.pridelin.pridelin.util2.AppUtils.getDeviceId2(context);
		return imei == null ? "" : imei;
	}

	/** Translucent status bars came with Android 4.4. */
	public static boolean supportsTranslucentStatus() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * True where the window is not drawn under the status bar, so the toolbar needs no room for it:
	 * the app's themes set no translucent status bar.
	 */
	public static boolean skipsStatusBarPadding() {
		return true;
	}
}
