package com.pridelin.pridelin.gamedownload;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

/**
 * The first page of GiftSubFragment's gift list asked for with the user's uid cookie.
 */
final class CookieGiftLoadCallback extends GiftListCallback implements FutureCallback<JsonObject> {

	CookieGiftLoadCallback(GiftSubFragment fragment) {
		super(fragment, true);
	}

	@Override
	public void onCompleted(Exception e, JsonObject result) {
		done(e, result);
	}
}
