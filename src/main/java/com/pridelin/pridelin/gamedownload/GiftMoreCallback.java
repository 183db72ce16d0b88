/*
 * Takes a later page as a raw string, which parse turns into JSON or null on error; done then
 * appends the rows and advances the page count.
 */
package com.pridelin.pridelin.gamedownload;

import com.koushikdutta.async.future.FutureCallback;

/**
 * The next page of GiftSubFragment's gift list.
 */
final class GiftMoreCallback extends GiftListCallback implements FutureCallback<String> {

	GiftMoreCallback(GiftSubFragment fragment) {
		super(fragment, false);
	}

	@Override
	public void onCompleted(Exception e, String result) {
		done(e, parse(e, result));
	}
}
