/*
 * Fallback error listener that addStringRequest installs when the caller passes none. It only
 * prints the stack trace, so no caller ever hears of the failure.
 */
package com.pridelin.pridelin.util2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DefaultErrorListener implements Response.ErrorListener {

	final ImageRequestManager manager;

	DefaultErrorListener(ImageRequestManager imageRequestManager) {
		manager = imageRequestManager;
	}

	@Override
	public final void onErrorResponse(VolleyError ex) {
		ex.printStackTrace();
	}
}
