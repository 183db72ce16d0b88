/*
 * Takes the first page as a raw string, which parse turns into JSON or null on error; done then
 * replaces the rows because firstPage is true.
 */
package com.pridelin.pridelin.gamedownload;

import com.koushikdutta.async.future.FutureCallback;

/**
 * The first page of GiftSubFragment's gift list.
 */
final class GiftLoadCallback extends GiftListCallback implements FutureCallback<String> {

	GiftLoadCallback(GiftSubFragment fragment) {
		super(fragment, true);
	}

	@Override
	public void onCompleted(Exception e, String result) {
		done(e, parse(e, result));
	}
}
