package com.pridelin.pridelin.gamedownload;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

/**
 * The next page of GiftSubFragment's gift list asked for with the user's uid cookie.
 */
final class CookieGiftMoreCallback extends GiftListCallback implements FutureCallback<JsonObject> {

	CookieGiftMoreCallback(GiftSubFragment fragment) {
		super(fragment, false);
	}

	@Override
	public void onCompleted(Exception e, JsonObject result) {
		done(e, result);
	}
}
