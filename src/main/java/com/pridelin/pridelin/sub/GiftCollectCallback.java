/*
 * Handles the server's answer to a gift claim for GiftDetailActivity. A failure hides the progress
 * and shows a toast. A success saves the gift with its code in the local cache, then shows
 * success, broadcasts a refresh and updates the button.
 */
package com.pridelin.pridelin.sub;

import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.pridelin.pridelin.cache.LocalCacheManager;
import com.pridelin.pridelin.member.GiftInfo;

/**
 * The answer to claiming GiftDetailActivity's gift ({"status": 1, "code": "..."} when claimed, else
 * {"status": 0, "msg": "..."}): a claimed gift is kept with its code among the received gifts.
 */
final class GiftCollectCallback implements FutureCallback<JsonObject> {
	final GiftDetailActivity activity;

	GiftCollectCallback(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(Exception e, JsonObject result) {
		GiftDetailActivity a = activity;
		if (a.isFinishing()) {
			return;
		}
		// Any exception, a null result, a missing status or a status other than 1 counts as
		// failure. The server's msg is shown when present, else a fixed failure text.
		JsonElement status = result == null ? null : result.get("status");
		if (e != null || status == null || status.getAsInt() != 1) {
			a.showProgress(false);
			JsonElement msg = result == null ? null : result.get("msg");
			Toast.makeText(a, msg == null ? "领取失败" : msg.getAsString(), Toast.LENGTH_SHORT).show();
			return;
		}
		GiftInfo info = GiftInfo.fromGiftRecord(a.gift);
		JsonElement code = result.get("code");
		// A missing code is stored as an empty string rather than null.
		info.code = code == null ? "" : code.getAsString();
		LocalCacheManager.getInstance(a).saveReceivedGift(info);
		a.showCollectSuccess();
		a.sendRefreshBroadcast();
		a.refreshButtonState();
	}
}
