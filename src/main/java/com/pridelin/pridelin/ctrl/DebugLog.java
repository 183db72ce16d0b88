package com.pridelin.pridelin.ctrl;

import android.util.Log;

/**
 * Debug logging of the other version's classes.
 */
public class DebugLog {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
