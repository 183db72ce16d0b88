/*
 * Stand-in for the Umeng analytics agent: the app reports each activity's pause and resume, and
 * nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
